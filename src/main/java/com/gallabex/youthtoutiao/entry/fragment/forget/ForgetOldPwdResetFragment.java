package com.gallabex.youthtoutiao.entry.fragment.forget;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 修改登录用户的密码第二步：设置新密码。
 */
@Route(path = "/app/user/forget/reset/old/pwd")
public class ForgetOldPwdResetFragment extends ForgetPwdResetFragment {
}
