/*
 * Declares the student-side HTTP endpoints as Retrofit methods that return RxJava Observables,
 * each wrapping its payload in the shared Response type. Retrofit resolves each relative path
 * against the base URL of the instance StudentApi builds, fills each {name} segment from its @Path
 * argument, sends @Field values form-encoded, converts @Body objects with the configured
 * converter, and turns @QueryMap entries into query parameters. No request is sent until an
 * Observable is subscribed, and each subscription makes its own call. The endpoints cover feeds,
 * class and club tasks, notes, search, VIP purchase and payment, and account details.
 */
package com.bralario.read.module.student.model.api;

import com.bralario.common.model.Response;
import com.bralario.read.module.student.model.entity.ClassTaskItem;
import com.bralario.read.module.student.model.entity.DoneArticleItem;
import com.bralario.read.module.student.model.entity.ShareNotesContext;
import com.bralario.read.module.student.model.entity.UserClassList;
import com.bralario.read.module.student.model.entity.VipBuyRecordItem;
import com.bralario.read.module.student.model.entity.rsp.JoinClassInfoData;
import com.bralario.read.module.student.model.entity.rsp.NoteCollectData;
import com.bralario.read.module.student.model.entity.rsp.NoteEssayData;
import com.bralario.read.module.student.model.entity.rsp.NoteMarkData;
import com.bralario.read.module.student.model.entity.rsp.ReadPlanData;
import com.bralario.read.module.student.model.entity.rsp.ShareParamData;
import com.bralario.read.module.student.model.entity.rsp.StudyPanelData;
import com.bralario.read.module.student.model.entity.rsp.TopicCollectData;
import com.bralario.read.module.student.model.entity.rsp.UnlockVipExplain;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.read.module.student.view.club.model.ReadClubBean;
import com.bralario.read.module.student.view.club.model.req.ClubBean;
import com.bralario.reader.model.entity.ArticleFeedItem;
import com.bralario.reader.model.entity.TopicFeedItem;
import com.bralario.reader.model.entity.UnlockVIPParentItem;
import com.bralario.reader.model.entity.WXPayStateInfo;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.reader.model.entity.recommend.RecommendFirstBean;
import com.bralario.reader.model.entity.req.CreatOrderParam;
import com.bralario.reader.model.entity.req.login.PayCallParam;
import com.bralario.reader.model.entity.rsp.ChannelData;
import com.bralario.reader.model.entity.rsp.VipGoodsListData;
import com.bralario.reader.model.entity.rsp.WXPrepayOrderInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

@SuppressWarnings("SpellCheckingInspection")
public interface StudentApiService {

    /**
     * 首页用户兴趣数据
     */
    @GET("data/student/v1/select/interest")
    Observable<Response<ChannelData>> channel();

    /**
     * Page and size are fixed in the path, so this call always returns at most the first 10
     * articles of a channel. Only the channel id varies: channel 3 gives
     * data/student/v1/select/category/list/3/page/1/size/10. Use a paged method for anything
     * beyond that first page.
     */
    @GET("data/student/v1/select/category/list/{channel}/page/1/size/10")
    Observable<Response<List<ArticleFeedItem>>> channelArticle(@Path("channel") int channelId);

    /**
     * Both page and size come from the caller. For example, page 2 with size 20 requests
     * data/student/v1/finished/page/2/size/20; the fixed-page calls in this interface start at
     * page 1.
     */
    @GET("data/student/v1/finished/page/{page}/size/{size}")
    Observable<Response<List<DoneArticleItem>>> doneArticle(@Path("page") int page, @Path("size") int size);

    /**
     * 推荐首页主题列表
     **/
    @GET("data/student/v1/select/topic/list/{category_id}/page/{page}/size/{size}")
    Observable<Response<List<RecommendArticleFeedBean>>> topicArticleListOfFeed(
            @Path("category_id") int categoryId,
            @Path("page") int page,
            @Path("size") int size);

    /**
     * 推荐首页主题列表，每行读作一个专题
     **/
    @GET("data/student/v1/select/topic/list/{category_id}/page/{page}/size/{size}")
    Observable<Response<List<TopicFeedItem>>> topicListOfFeed(
            @Path("category_id") int categoryId,
            @Path("page") int page,
            @Path("size") int size);

    /**
     * 推荐首页文章列表
     **/
    @GET("data/student/v1/select/recommend/list/{channel}/page/{page}/size/{size}")
    Observable<Response<List<RecommendArticleFeedBean>>> recommendArticle(
            @Path("channel") int channel,
            @Path("page") int page,
            @Path("size") int size);


    /**
     * 阅读俱乐部首页任务
     **/
    @GET("class/task/club/task/v2/list/undone/cid/{cid}/page/{page}")
    Observable<Response<List<ClassTaskItem>>> classClubUnTaskArticle(
            @Path("cid") int cid,
            @Path("page") int page);

    /**
     * 阅读俱乐部首页完成
     **/
    @GET("class/task/club/task/v2/list/done/cid/{cid}/page/{page}")
    Observable<Response<List<ClassTaskItem>>> classClubTaskArticle(
            @Path("cid") int cid,
            @Path("page") int page);

    /**
     * 班级首页任务
     **/
    @GET("class/task/class/task/v2/list/undone/cid/{cid}/page/{page}")
    Observable<Response<List<ClassTaskItem>>> classUnTaskArticle(
            @Path("cid") int cid,
            @Path("page") int page);

    /**
     * 班级首页完成
     **/
    @GET("class/task/class/task/v2/list/done/cid/{cid}/page/{page}")
    Observable<Response<List<ClassTaskItem>>> classTaskArticle(
            @Path("cid") int cid,
            @Path("page") int page);

    /**
     * 班级的读书计划数据
     **/
    @GET("class/task/read/plane/v2/static/cid/{cid}")
    Observable<Response<ReadPlanData>> classTaskReadPlanData(
            @Path("cid") int cid);

    /**
     * 获取学生学习面板数据
     */
    @GET("class/task/student/task/v2/panel")
    Observable<Response<StudyPanelData>> studentTaskReadInfo();

    /**
     * 学生未完成任务的未读数
     */
    @GET("class/task/student/task/v2/unread/number")
    Observable<Response<Integer>> getStudentUnreadNumber();

    /**
     * 学生分享阅读数据
     */
    @GET("data/v1/student/sharing/statistics")
    Observable<Response<ShareParamData>> studentTaskShareReadInfo();

    /**
     * 获取主题收藏列表
     */
    @GET("data/v1/collect/topic/list/page/{page}/size/{size}")
    Observable<Response<List<TopicCollectData>>> getMineTopicCollectList(@Path("page") int page, @Path("size") int size);

    /**
     * 我的笔记-笔迹-列表
     */
    @GET("data/mark/v1/mark/list/page/{page}/size/{size}")
    Observable<Response<List<NoteMarkData>>> getMarkPenList(@Path("page") int page, @Path("size") int size);

    /**
     * 我的笔记-采集数据列表
     */
    @GET("data/student/collect/v1/list/page/{page}/size/{size}")
    Observable<Response<List<NoteCollectData>>> getMineNoteCollectList(@Path("page") int page, @Path("size") int size);

    /**
     * 我的笔记-采集独白列表
     */
    @GET("data/essay/v1/display/list/page/{page}/size/{size}")
    Observable<Response<List<NoteEssayData>>> getMineNoteCommentList(@Path("page") int page, @Path("size") int size);

    /**
     * 修改兴趣
     */
    @FormUrlEncoded
    @POST("data/student/v1/update/interest")
    Observable<Response<Object>> modifyChannel(@Field("categoryIds") String params);

    /**
     * 加入年级
     */
    @FormUrlEncoded
    @POST("user/relation/student/class/v3/join")
    Observable<Response<Integer>> joinGrade(@Field("class_code") String params);

    /**
     * 加入俱乐部
     */
    @POST("user/relation/student/club/v1/join")
    Observable<Response<Object>> joinReadClub(@Body ClubBean params);

    /**
     * 退出俱乐部
     */
    @HTTP(method = "DELETE", path = "user/relation/student/club/v1/remove/{clubid}", hasBody = true)
    Observable<Response<Object>> leftReadClub(@Path("clubid") int params);

    /**
     * 退出班级
     */
    @FormUrlEncoded
    @POST("user/relation/student/class/v1/remove")
    Observable<Response<Object>> quitClass(@Field("class_id") int classId);

    /**
     * 学生端班级
     */
    @GET("user/relation/student/class/v1/list")
    Observable<Response<List<UserClassList>>> studentClass();

    /**
     * 获取加入班级的班级信息
     */
    @GET("user/relation/student/class/description/{class_code}")
    Observable<Response<JoinClassInfoData>> getClassJoinedInfo(
            @Path("class_code") String params);

    /**
     * 获取推荐文章头部
     */
    @GET("data/student/v2/top/content")
    Observable<Response<RecommendFirstBean>> recommendTopData(@QueryMap Map<String, Integer> param);

    /**
     * Sends a problem report as a single form field, feedback_data, which holds whatever string
     * the caller built, url-encoded. The payload type is Object, so the response body is not
     * mapped to any specific class, and callers act only on the outer Response wrapper.
     */
    @FormUrlEncoded
    @POST("common/feedback/v1/insert")
    Observable<Response<Object>> postReportProblemToWebSever(
            @Field("feedback_data") String params);

    /**
     * Follows the same form pattern to report a comment. The inform_info string is url-encoded
     * into the body, and the Object payload is left untyped.
     */
    @FormUrlEncoded
    @POST("data/essay/v1/inform/essay")
    Observable<Response<Object>> postReportCommentToWebSever(
            @Field("inform_info") String params);

    /**
     * 推荐的搜索
     */
    @GET("data/student/v1/recommend/search")
    Observable<Response<List<String>>> requestRecommendSearch();

    /**
     * 获取阅读俱乐部列表
     */
    @GET("class/task/club/v1/list/page/{page}")
    Observable<Response<List<ReadClubBean>>> readClubListData(@Path("page") int page);

    /**
     * Marked deprecated, so callers compile with a warning. As in channelArticle, the size is
     * fixed at 10 and only the page varies: page 4 requests
     * data/student/v1/display/page/4/size/10.
     */
    @Deprecated
    @GET("data/student/v1/display/page/{page}/size/10")
    Observable<Response<List<ArticleFeedItem>>> recentArticle(@Path("page") int page);

    /**
     * 推荐首页文章搜索
     */
    @FormUrlEncoded
    @POST("data/student/v1/select/summary/list")
    Observable<Response<List<ArticleFeedItem>>> searchArticle(
            @Field("keyword") String keyword,
            @Field("page") int page,
            @Field("size") int size);

    /**
     * 推荐首页搜索，主题名
     */
    @FormUrlEncoded
    @POST("data/student/v1/summary/topic/list")
    Observable<Response<List<TopicFeedItem>>> searchTopicArticle(
            @Field("keyword") String keyword,
            @Field("page") int page,
            @Field("size") int size);

    /**
     * 获取VIP充值解锁说明
     */
    @GET("user/relation/student/chinese/v1/query/vip/explain/type/{vip_type}")
    Observable<Response<UnlockVipExplain>> getUnlockVipExplain(@Path("vip_type") int vipType);

    /**
     * 学生端获取vip数量如列表
     */
    @GET("ecs/v1/goods/list")
    Observable<Response<VipGoodsListData>> getVipGoodsList(@QueryMap Map<String, String> param);

    /**
     * 获取vip购买记录列表
     */
    @GET("ecs/v1/order/list")
    Observable<Response<List<VipBuyRecordItem>>> getVipGoodsBuyRecordList(@QueryMap Map<String, String> param);

    /**
     * 获取VIP商品预订单信息
     */
    @Headers("Content-Type:application/json")
    @POST("ecs/v1/app/order")
    Observable<Response<WXPrepayOrderInfo>> getVipPrePayOrderInfo(@Body CreatOrderParam param);

    /**
     * 上报服务端获取微信支付订单最终结果
     */
    @Headers("Content-Type:application/json")
    @POST("ecs/v1/pay/app/callback")
    Observable<Response<WXPayStateInfo>> getWXPayOrderStateInfo(@Body PayCallParam param);

    /**
     * 获取学生信息
     */
    @GET("user/info/account/v2/detail/student")
    Observable<Response<UserStudentData>> userStudentInfo();

    /**
     * The int essay id is converted to text for the {essayId} segment, so essay 57 requests
     * data/essay/v1/share/essay/57, and the payload is parsed into ShareNotesContext.
     */
    @GET("data/essay/v1/share/essay/{essayId}")
    Observable<Response<ShareNotesContext>> getCommentShareContext(@Path("essayId") int id);


    /**
     * 获取家长端的vip购买更多说明
     */
    @GET("user/relation/parent/children/v1/query/vip/explain")
    Observable<Response<UnlockVIPParentItem>> vipExplain();
}
