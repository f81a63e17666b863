/*
 * Defines the two lifecycle methods, subscribe and unSubscribe, that a presenter implements.
 */
package com.bralario.widget.player;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();
}
