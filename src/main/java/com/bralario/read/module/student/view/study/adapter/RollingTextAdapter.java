/*
 * Abstract view source for rolling text: subclasses report a count and build a view for each
 * position.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.content.Context;
import android.view.View;

/**
 * 翻转View的Adapter
 */
public abstract class RollingTextAdapter {


    public abstract int getCount();

    public abstract View getView(Context context, View convertView, int position);
}
