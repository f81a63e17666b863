/*
 * toString serialises the runtime object with a new Gson, so a subclass's own fields appear in the
 * output.
 */
package com.bralario.reader.model.entity.req;

import com.google.gson.Gson;

/**
 * 请求参数的父类：toString() 返回子类字段的 JSON。
 */
public class BaseReqToJSon {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
