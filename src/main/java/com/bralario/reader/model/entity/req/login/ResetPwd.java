package com.bralario.reader.model.entity.req.login;

/**
 * 修改旧密码参数。
 */
public class ResetPwd {
}
