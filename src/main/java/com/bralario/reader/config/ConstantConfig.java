/*
 * Holds app-wide constants: per-environment base addresses for the API, level pages and sharing
 * services in dev, qa, pre and prod groups, plus mutable current-host fields, input-validation
 * patterns, role and membership flags, and activity result codes. The final values are
 * compile-time constants, while the non-final statics are shared global state that any code may
 * reassign.
 */
package com.bralario.reader.config;

public class ConstantConfig {

    public static final String dev_api = "http://dev.service.example/api/";
    public static final String qa_api = "http://qa.service.example/api/";
    public static final String pre_api = "http://pre.service.example/api/";
    public static final String prod_api = "https://cloud.service.example/api/";

    public static final String dev_level = "http://leveldev.service.example/#/";
    public static final String qa_level = "http://levelqa.service.example/#/";
    public static final String pre_level = "http://levelpre.service.example/#/";
    public static final String prod_level = "https://level.service.example/#/";


    public static final String dev_share = "http://sharedev.service.example/api/";
    public static final String qa_share = "http://shareqa.service.example/api/";
    public static final String pre_share = "http://sharepre.service.example/api/";
    public static final String prod_share = "https://share.service.example/api/";

    /**
     * These three start empty and are not final, so they hold no host until one of the environment
     * addresses above is assigned at runtime; anything reading them earlier gets an empty string.
     */
    public static String SERVER_HOST_URL = "";
    public static String SEVER_LEVEL_HOST = "";
    public static String SHARE_HOST_URL = "";

    public static String QINIU_HOST = "";
    public static int IMG_VIP_GUIDE_QRCODE = 0;

    public static boolean DEBUG = false;
    public static final int HTTP_TIME = 60;
    public static String SERVER_TOKEN_KEY = "authorization";

    public static String DEVICE_CLIENT_INFO = "client_info";
    /**
     * Sixty thousand, which is one minute when read as milliseconds.
     */
    public static final int COUNT_TIME = 1000 * 60;

    public static final String ALIAS_TYPE = "bralario_read";

    public static String PAY_HOST_URL = "";
    /**
     * Eight answer labels: A through G, then X.
     */
    public static final String OPTIONS[] = {"A", "B", "C", "D", "E", "F", "G", "X"};

    /**
     * SMS code must be exactly six digits. Password must be 6 to 16 ASCII letters or digits and is
     * rejected if it is all digits or all letters, so abc123 passes and 123456 fails. Real name
     * must be 2 to 6 characters, each a CJK ideograph or a Latin letter. Activation code must be
     * one or more ASCII letters or digits.
     */
    public static final String SMS_CODE_REG = "^\\d{6}$";
    public static final String PASSWORD_REG = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
    public static final String REAL_NAME_REG = "^[\\u4E00-\\u9FA5A-Za-z]{2,6}$";
    public static final String ACTIVE_CODE_REG = "^[a-zA-Z0-9]+$";

    /**
     * 家长列表模式
     */
    public static final int ROLE_TYPE_PARENT = 1;

    /**
     * 学生列表模式
     */
    public static final int ROLE_TYPE_STUDENT = 0;


    /**
     * 更新修改金句成功回调Id
     */
    public static final int RESULT_CODE_SAVE_MAKER_PEN = 10001;

    /**
     * Result codes run from 10001 to 10008 and must stay distinct, since two results sharing a
     * code cannot be told apart by it.
     */
    public static final int RESULT_CODE_PUBLISH_MAKER_PEN = 10002;

    public static final int RESULT_CODE_EDIT_MAKER_PEN = 10003;

    public static final int RESULT_CODE_DELETE_MAKER_PEN = 10004;

    /**
     * 创建文章评论成功回调Id
     */
    public static final int RESULT_CODE_CREATE_ESSAY_COMMENT = 10005;

    /**
     * 更新用户头像回调Id
     */
    public static final int RESULT_CODE_UPDATE_HEADER = 10006;

    /**
     * 更新用户姓名回调Id
     */
    public static final int RESULT_CODE_UPDATE_USER_NAME = 10007;

    /**
     * 更新用户昵称回调Id
     */
    public static final int RESULT_CODE_UPDATE_USER_NICK_NAME = 10008;

    /**
     * 非会员标识
     */
    public static final int UNVIP_FLAG = 100;

    /**
     * 学生会员标识
     */
    public static final int VIP_FLAG = 101;

    /**
     * 关于页面地址
     */
    public static final String SEVER_ABOUT_HOST = "http://devabout.info.example";
    public static final String SEVER_ABOUT_HOST_ONLINE = "https://about.info.example";
}
