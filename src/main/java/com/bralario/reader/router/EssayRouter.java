/*
 * Holds the route path strings under "/essay", each formed as MODULE plus one segment, for example
 * "/essay/commentActivity".
 */
package com.bralario.reader.router;

/**
 * @describe 随笔评论Router
 */
public class EssayRouter {

    private static final String MODULE = "/essay";

    //随笔评论
    public static final String EDIT_ESSAY_COMMENT_ACTIVITY = MODULE + "/commentActivity";
    //随笔分享
    public static final String SHARE_ESSAY_COMMENT_ACTIVITY = MODULE + "/shareEssayCommentActivity";
    //举报过程
    public static final String REPORT_ESSAY_COMMENT_ACTIVITY = MODULE + "/reportEssayCommentActivity";
}
