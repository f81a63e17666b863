/*
 * Defines route path strings rooted at "/student", with no methods or state. Most are built from
 * MODULE or from its three private prefixes. HOME_FEED, STUDENT_TASK_UNDONE, STUDENT_TASK_DONE and
 * CLASS_TASK_LIST_UN are instead written as full literals, so they would not follow a change to
 * MODULE. All fields are compile-time constants, which Java inlines into callers at compile time.
 */
package com.bralario.reader.router;

/**
 * @describe 学生Router
 */
public class StudentRouter {

    /**
     * Prefix chain: FUN_ARTICLE is "/student/article", so TASK_ARTICLE becomes
     * "/student/article/class/task/list". FUN_STUDY and FUN_MINE are built the same way.
     */
    private static final String MODULE = "/student";
    private static final String FUN_ARTICLE = MODULE + "/article";
    private static final String FUN_STUDY = MODULE + "/study";
    /**
     * FUN_MINE yields, for example, SETTING_PANEL "/student/mine/panel". That value shares its
     * tail with STATISTICS_PANEL "/student/study/panel" and differs only in the middle segment.
     */
    private static final String FUN_MINE = MODULE + "/mine";

    //首页
    public static final String MAIN_HOME = MODULE + "/home";

    //基础设置
    //信息管理
    public static final String INFO_MANAGE = FUN_MINE + "/info/manage";
    //设置面板
    public static final String SETTING_PANEL = FUN_MINE + "/panel";

    /**
     * Writes "/study" literally after MODULE instead of using FUN_STUDY, giving
     * "/student/study/memberInfo". The result matches FUN_STUDY + "/memberInfo" only while
     * FUN_STUDY stays MODULE + "/study".
     */
    public static final String ROUTER_MEMBER_INFO = MODULE + "/study/memberInfo";
    //阅读频道
    public static final String HOME_CHANNEL = MODULE + "/home/channel";
    //阅读俱乐部详情列表
    public static final String HOME_CHANNEL_NEW = MODULE + "/home/channelnew";
    //阅读俱乐部 阅读俱乐部
    public static final String READ_CLUB = MODULE + "/read/club";

    //班级阅读 阅读列表
    public static final String TASK_ARTICLE = FUN_ARTICLE + "/class/task/list";
    //班级阅读 阅读俱乐部
    public static final String TASK_CLUB = FUN_ARTICLE + "/class/task/listclub";
    //班级阅读 重要通知
    public static final String TASK_ARTICLE_IMP = FUN_ARTICLE + "/class/task/listimp";

    //加入班级
    public static final String JOIN_CLASS = MODULE + "/join";
    //查找同班同学
    public static final String FIND_CLASS_MATE = JOIN_CLASS + "/find/class/mate";
    //查找班级文章
    public static final String CHANNEL_ARTICLE_LIST = FUN_ARTICLE + "/channel/list";

    //学习统计面板
    public static final String STATISTICS_PANEL = FUN_STUDY + "/panel";
    //分享
    public static final String STUDY_TASK_SHARE = FUN_STUDY + "/share";
    //首页推荐
    public static final String HOME_FEED = "/student/home/feed";
    //会员评论
    public static final String FUN_MINE_MEMBER_COMMENT = FUN_MINE + "/member/comment";
    //热点活动
    public static final String FUN_MINE_HOT_ACTIVITY = FUN_MINE + "/hot/activity";
    //我的会员
    public static final String FUN_MINE_VIP_MEMBER = FUN_MINE + "/my/member";
    //我的关注
    public static final String FUN_MINE_ATTENTION = FUN_MINE + "/my/attention";
    //必背单词收藏,我的收藏
    public static final String FUN_MINE_WORD_COLLECT = FUN_MINE + "/word/collect";
    /**
     * Shares the comment above with FUN_MINE_WORD_COLLECT. The two paths differ in their middle
     * segment: "/student/mine/my/collect" versus "/student/mine/word/collect".
     */
    public static final String FUN_MINE_COLLECT = FUN_MINE + "/my/collect";
    //解锁本库
    public static final String FUN_MINE_BLACK_TEC = FUN_MINE + "/black/tec";
    //签到天数
    public static final String FUN_MINE_DAY_REGISTER = FUN_MINE + "/day/register";
    //阅读笔记
    public static final String READ_NOTES = FUN_MINE + "/read/notes";
    //阅读笔记收藏
    public static final String READ_NOTES_COLLECT = FUN_MINE + "/read/notes/collect";
    //阅读高级笔记收藏
    public static final String READ_TOPIC_COLLECT = FUN_MINE + "/read/notes/collect/topic";
    //阅读笔记随笔
    public static final String READ_NOTES_ESSAY = FUN_MINE + "/read/notes/essay";
    //阅读笔记批注
    public static final String READ_NOTES_MARK = FUN_MINE + "/read/notes/mark";
    //已完成记录
    public static final String FUN_MINE_PAY_RECORD = FUN_MINE + "/vip/record";
    //搜索文章
    public static final String SEARCH_ARTICLE = MODULE + "/search/article";
    /**
     * Built from MODULE rather than from SEARCH_ARTICLE, yet its value
     * "/student/search/article/article" extends that path by one "/article" segment.
     */
    public static final String SEARCH_ARTICLE_FRAGMENT = MODULE + "/search/article/article";
    /**
     * Unlike the line above, this path sits under "/student/search/topic" and does not extend
     * SEARCH_ARTICLE.
     */
    public static final String SEARCH_TOPIC_ARTICLE_FRAGMENT = MODULE + "/search/topic/article/article";






    //最新推荐文章
    public static final String RECOMMEND_ARTICLE_LIST = FUN_ARTICLE + "/recommend/list";

    //文章频道失败列表
    public static final String RECOMMEND_EXERCISES_LIST = FUN_ARTICLE + "/recommend/exercises";

    //任务未完成
    public static final String STUDENT_TASK_UNDONE = "/student/article/class/task/undone";

    //任务已完成
    public static final String STUDENT_TASK_DONE = "/student/article/class/task/done";

    //知识未完成列表
    public static final String CLASS_TASK_LIST_UN = "/student/article/class/task/listun";

    //自主阅读
    public static final String CHANNEL_ARTICLE_TOPIC_LIST = FUN_ARTICLE + "/channel/topic/list";
    //自主阅读
    public static final String CHANNEL_ARTICLE_TOPIC_LIST_NEW = FUN_ARTICLE + "/channel/topic/listnew";
    //文章历史进度
    public static final String HISTORY_ARTICLE = FUN_ARTICLE + "/history/list";

    //知识闯关活动页面
    public static final String STUDENT_TASK_ACTIVITY = FUN_ARTICLE + "/class/task/activity";
}
