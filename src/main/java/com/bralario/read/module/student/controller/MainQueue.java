/*
 * Fixes the message codes sent through the inherited background queue: 0 for the unread task
 * count, 1 for the first app open, 2 for student info.
 */
package com.bralario.read.module.student.controller;

import android.os.Message;

import com.bralario.read.module.student.exception.ControllerException;

public class MainQueue extends RequestQueue {

    // 获取用户未读情况
    public static final int USER_TASK_UNREAD_NUMBER = 0;
    // app第一次打开
    public static final int APP_FIRST_OPEN_REQUEST = 1;
    // 获取studentmineinfo
    public static final int STUDENT_MINE_INFO = 2;

    @Override
    protected void handleMessage(Message msg) throws ControllerException {

    }
}
