package com.bralario.reader.model.entity;

/**
 * 完善注册信息接口的返回数据。
 */
public class RegisterUser {
}
