/*
 * Callbacks a floating view exposes: show, hide, set or add to a count, and guide by gravity.
 */
package com.bralario.read.module.student.controller;

public interface FloatCallBack {
    void show();

    void hide();

    void setObtainNumber(int time);

    void addObtainNumer();

    void guideUser(int gravity);
}
