/*
 * Defines the string keys used to put and read extras in Intents and Bundles passed between
 * screens. Sender and receiver must use the same constant. Keys are case-sensitive, so Level and
 * LEVEL_Id are unrelated, and two extras put under one key in a Bundle leave only the last value.
 */
package com.bralario.reader.config;

public class ConstantExtra {

    /**
     * 请求码
     */
    public static final String KEY_REQUEST_CODE = "request_code";

    /**
     * 需要页面跳转的TAG
     */
    public static final String INTENT_TYPE = "intent_type";

    /**
     * intent文章的ID
     */
    public static final String ARTICLE_ID = "Article_Id";

    /**
     * intent文章的level
     */
    public static final String ARTICLE_LEVEL_ID = "Article_Level_Id";

    /**
     * The completion screen writes this study-total pair when it forwards its counts to the share
     * screen. It reads its own launch extras with the read-total pair below instead. The names
     * differ, so each side must use its own pair.
     */
    public static final String KEY_STUDY_TOTAL_DAYS = "key_study_total_days";

    public static final String KEY_STUDY_TOTAL_WORDS = "key_study_total_words";

    /**
     * intent文章的位置
     */
    public static final String ARTICLE_POSITION = "Article_Position";

    /**
     * 数据集合
     */
    public static final String ARTICLE_LIST = "Article_List";

    public static final String QUESTION = "Question";

    public static final String MARKER_PEN_RSP = "Marker_Pen_Rsp";

    public static final String ESSAY_COMMENT_OF_SUMMARY_ID_RSP = "essay_comment_of_summary_id_rsp";

    public static final String KEY_PHOTO = "key_photo";

    public static final String ARTICLE_DETAIL = "Article_Detail";

    public static final String ARTICLE_DETAIL_MARK = "Article_Detail_Mark";

    public static final String ARTICLE_ESSAY_ID = "Article_Essay_Id";

    public static final String ARTICLE_ESSAY_NUM = "Article_Essay_Num";

    public static final String IS_HAS_ESSAY = "Is_Has_Essay";

    public static final String ARTICLE_MARKER = "Article_Marker";

    public static final String ARTICLE_MARKER_START = "Article_Marker_Start";

    public static final String ARTICLE_MARKER_END = "Article_Marker_End";

    public static final String ARTICLE_MARKER_LEVEL_ID = "Article_Marker_Level_Id";

    public static final String ARTICLE_MARKER_SUMMARY_ID = "Article_Marker_Summary_Id";

    public static final String KEY_FEED_BACK_DATA = "key_feed_back_data";

    public static final String ESSAY_COMMENT_REPORT_INFO = "essay_comment_report_info";

    /**
     * Constant names and string values do not always match, for example KEY_GRADE_ID maps to
     * user_grade_id, so search by constant rather than by string.
     */
    public static final String KEY_USER_SEX = "user_sex";

    public static final String KEY_USER_NAME = "user_name";

    public static final String KEY_USER_NICK_NAME = "user_nick_name";

    public static final String KEY_GRADE_ID = "user_grade_id";

    public static final String KEY_FORM_JOIN_CLASS = "user_form_join_class";

    /**
     * These values use camelCase, unlike the snake_case and capitalized values elsewhere. Changing
     * any value breaks every sender or receiver still using the old string.
     */
    public static final String KEY_SUMMARY_ID = "summaryId";

    public static final String KEY_TOTAL_READ_WORD = "readTotalWords";

    public static final String KEY_TOTAL_READ_DAY = "readTotalDays";

    public static final String KEY_TODAY_READ_WORD = "todayReadWords";



    public static final String USER_DATA = "User_Data";

    public static final String LEVEL = "Level";

    public static final String WEB_URL = "Web_Url";

    public static final String LEVEL_ID = "LEVEL_Id";

    public static final String CHANNEL_CODE = "channel_code";

    public static final String UUID = "uuid";

    public static final String CLASS_ID = "Class_Id";

    public static final String TOPIC_ID = "Topic_Id";

    public static final String KEY_UPDATE_HEADER_URL = "key_update_header_url";

    /**
     * The value keeps its mixed case, so a lookup with an all-lowercase key would miss it.
     */
    public static final String KEY_CLASS = "key_Class";

    public static final String USER_LEVEL = "userLevel";

    public static final String KEY_NO_SHARE = "Key_No_Share";

    public static final String KEY_SCREENSHOT_PATH = "key_screenshot_path";

    /**
     * 答题参数信息
     */
    public static final String KEY_ESSAY_PARAM_RSQ = "key_essay_param_rsq";

    /**
     * 检测题id和索引
     */
    public static final String KEY_QUESTION_ID_INDEX = "key_question_id_index";

}
