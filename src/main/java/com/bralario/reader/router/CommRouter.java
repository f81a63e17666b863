/*
 * Collects shared route path strings rooted at "/app", with no methods or state. Each value
 * concatenates the private MODULE with fixed segments, often through intermediate prefixes such as
 * FUN_LOGIN, FUN_REGISTER, FUN_FORGET, FIX_INFO or FUN_DETAIL_ARTICLE, so changing a prefix moves
 * every path built from it. All fields are compile-time constants, which Java inlines into calling
 * classes, so changing a value requires those callers to be recompiled.
 */
package com.bralario.reader.router;

/**
 * @describe 公共Router
 */
public class CommRouter {

    /**
     * Root segment of every path in this class. It is private, so callers only see full paths such
     * as "/app/welcome".
     */
    private static final String MODULE = "/app";

    /**
     * Both a public path in its own right and the prefix of every REGISTER_* constant below.
     */
    public static final String FUN_REGISTER = MODULE + "/user/register";


    /**
     * Prefix of all FORGET_* paths, so FORGET_RESET_PWD resolves to "/app/user/forget/reset/pwd".
     */
    public static final String FUN_FORGET = MODULE + "/user/forget";

    /**
     * Prefix of the two login paths, so LOGIN_SMS becomes "/app/user/login/sms".
     */
    public static final String FUN_LOGIN = MODULE + "/user/login";

    //欢迎页
    public static final String WELCOME = MODULE + "/welcome";

    //登录
    public static final String LOGIN_SMS = FUN_LOGIN + "/sms";
    public static final String LOGIN_PASSWORD = FUN_LOGIN + "/pwd";

    //注册
    public static final String REGISTER_SMS = FUN_REGISTER + "/sms";
    /**
     * REGISTER_INFO and the three paths after it all hang directly off FUN_REGISTER. For example,
     * REGISTER_INFO_NAME is "/app/user/register/name", not a child of "/register/info".
     */
    public static final String REGISTER_INFO = FUN_REGISTER + "/info";
    public static final String REGISTER_INFO_NAME = FUN_REGISTER + "/name";
    public static final String REGISTER_INFO_GRADE = FUN_REGISTER + "/grade";
    public static final String REGISTER_INFO_MALE = FUN_REGISTER + "/male";

    //忘记密码
    public static final String FORGET_PWD = FUN_FORGET + "/pwd";
    //忘记密码重置原密码
    public static final String FORGET_RESET_OLD_PWD = FUN_FORGET + "/reset/old/pwd";
    /**
     * Differs from FORGET_RESET_OLD_PWD only in its last segment, "/sms" versus "/pwd".
     */
    public static final String FORGET_RESET_OLD_SMS = FUN_FORGET + "/reset/old/sms";
    //忘记密码已获验证码操作
    public static final String FORGET_OLD_PWD = FUN_FORGET + "/old/pwd";
    /**
     * Uses the same "/reset" branch as the two "old" paths above but without the "/old" segment,
     * giving "/app/user/forget/reset/sms".
     */
    public static final String FORGET_RESET_SMS = FUN_FORGET + "/reset/sms";
    public static final String FORGET_RESET_PWD = FUN_FORGET + "/reset/pwd";
    //修改用户名
    public static final String RESET_USER_NAME = MODULE + "/user/reset/name";
    //修改密码
    public static final String RESET_PWD = MODULE + "/user/reset/pwd";

    //完善信息
    public static final String FIX_INFO = MODULE + "/user/fix/info";
    /**
     * FIX_INFO is itself a path and also the parent of these four. FIX_INFO_AREA, for instance, is
     * "/app/user/fix/info/area".
     */
    public static final String FIX_INFO_GRADE = FIX_INFO + "/grade";
    public static final String FIX_INFO_GENDER = FIX_INFO + "/gender";
    public static final String FIX_INFO_AREA = FIX_INFO + "/area";
    public static final String FIX_INFO_BIRTHDAY = FIX_INFO + "/birthday";

    //摄像回执
    public static final String PHOTO_ACTIVITY = MODULE + "/photo/activity";
    //照片回执
    public static final String LOOK_PHOTO_ACTIVITY = MODULE + "/look/photo/activity";
    //web普通页面
    public static final String WEB_PAGE = MODULE + "/web/page";
    //买vip
    public static final String BUY_VIP_MEMBER = MODULE + "/pay/vip/member";


    //阅读设置
    public static final String READ_SETTINGS = MODULE + "/read/settings";
    //护眼模式设置
    public static final String READ_EYE_MODE_SETTINGS = MODULE + "/read/eye/mode/settings";

    //--------------------------------------------------------
    //阅读模块
    //--------------------------------------------------------

    //文章详情
    private static final String FUN_ARTICLE = MODULE + "/article";
    /**
     * "/app/article/detail" is public and is the base of the comment, editing, marker, feedback
     * and level question paths below, so all of them begin with it.
     */
    public static final String FUN_DETAIL_ARTICLE = FUN_ARTICLE + "/detail";
    public static final String FUN_DETAIL_ARTICLE_PARENT = FUN_DETAIL_ARTICLE + "/parent";
    //随笔评论
    public static final String ARTICLE_INFORMAL_ESSAY_COMMENT = FUN_DETAIL_ARTICLE + "/informalEssayComment";
    //随笔编辑
    public static final String ARTICLE_EDIT_INFORMAL_ESSAY = FUN_DETAIL_ARTICLE + "/editInformalEssay";
    //创建画笔
    public static final String ARTICLE_CREATE_MARKER = FUN_DETAIL_ARTICLE + "/createMarkerPen";
    public static final String ARTICLE_CREATE_MARKER_ACTIVITY = FUN_DETAIL_ARTICLE + "/createMarkerActivity";
    //话题详情
    public static final String TOPIC_ARTICLE = MODULE + "/article/topic/detail";

    //随笔
    private static final String FUN_ESSAY = MODULE + "/article/essay";
    //随笔评论编辑
    public static final String ESSAY_COMMENT_EDIT = FUN_ESSAY + "/edit";
    //随笔评论分享
    public static final String ESSAY_COMMENT_SHARE = FUN_ESSAY + "/share";
    //举报
    public static final String ESSAY_COMMENT_REPORT = FUN_ESSAY + "/report";

    //随笔分享
    public static final String ESSAY_PUBLISH_SHARE = MODULE + "/article/essaypublish/share";

    //截图反馈
    public static final String SCREENSHOT_FEEDBACK = FUN_DETAIL_ARTICLE + "/level/screenshot/feedback";
    //分级文章问题
    public static final String ARTICLE_LEVEL_QUESTION = FUN_DETAIL_ARTICLE + "/level/question";
    //问答式阅读反馈
    public static final String LEVEL_QUESTION_FEEDBACK = FUN_DETAIL_ARTICLE + "/level/question/feedback";
    //已答
    public static final String LEVEL_QUESTION_OPTION_DONE = FUN_DETAIL_ARTICLE + "/level/question/done";
    //未答
    public static final String LEVEL_QUESTION_OPTION_UNDONE = FUN_DETAIL_ARTICLE + "/level/question/undone";
    //随笔批改文
    public static final String ESSAY_FEEDBACK = FUN_DETAIL_ARTICLE + "/level/essay/feedback";
}
