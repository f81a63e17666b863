/*
 * Lets a view receive its presenter, whose type is the parameter T.
 */
package com.bralario.widget.player;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
