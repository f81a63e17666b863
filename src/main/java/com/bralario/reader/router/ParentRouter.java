/*
 * Defines route path strings rooted at "/parent", with no methods or state. Each value
 * concatenates MODULE, optionally one of three private prefixes, and a final segment.
 */
package com.bralario.reader.router;

/**
 * @describe 家长Router
 */
public class ParentRouter {
    /**
     * Nesting example: FUN_MINE is "/parent/mine", so BIND_CHILDREN resolves to
     * "/parent/mine/children/bind".
     */
    private static final String MODULE = "/parent";
    private static final String FUN_ARTICLE = MODULE + "/article";
    private static final String FUN_STUDY = MODULE + "/study";
    private static final String FUN_MINE = MODULE + "/mine";

    //家长主页
    public static final String MAIN_HOME = MODULE + "/home";
    //动态列表
    public static final String RECENT_LIST = FUN_ARTICLE + "/recent/list";
    //学习面板
    public static final String STUDY_PANEL = FUN_STUDY + "/panel";
    //个人信息管理
    public static final String INFO_MANAGE = FUN_MINE + "/info/manage";
    //孩子管理
    public static final String CHILDREN_MANAGE = FUN_MINE + "/children/manage";
    //绑定孩子
    public static final String BIND_CHILDREN = FUN_MINE + "/children/bind";
    //绑定激活码
    public static final String BIND_ACTIVATION = FUN_MINE + "/activation/bind";
    //家长我的页面
    public static final String MINE_PANEL = FUN_MINE + "/panel";
}
