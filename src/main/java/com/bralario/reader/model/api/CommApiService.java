/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so each method becomes a
 * request whose relative path is resolved against the base URL of the Retrofit instance that
 * creates the implementation. Every method returns an RxJava 2 Observable of Response<T>. Retrofit
 * can therefore only build this interface with an RxJava 2 call adapter registered, and a request
 * is sent only when its Observable is subscribed. Arguments reach the server in three ways: as a
 * request object sent as the body through the registered converter, as form fields under
 * @FormUrlEncoded (several endpoints take a single pre-serialized string), or as values
 * substituted into {name} path segments. Deletes are declared through @HTTP with an explicit
 * DELETE method.
 */
package com.bralario.reader.model.api;

import com.bralario.common.model.Response;
import com.bralario.reader.model.entity.LoginUser;
import com.bralario.reader.model.entity.RegisterUser;
import com.bralario.reader.model.entity.TopicArticleItem;
import com.bralario.reader.model.entity.req.PwdReq;
import com.bralario.reader.model.entity.req.articlebean.ArticleDetailData;
import com.bralario.reader.model.entity.req.login.RegisterReq;
import com.bralario.reader.model.entity.req.login.RepaireInfo;
import com.bralario.reader.model.entity.req.login.ResetNewPwd;
import com.bralario.reader.model.entity.req.login.ResetPwd;
import com.bralario.reader.model.entity.req.login.SmsLogin;
import com.bralario.reader.model.entity.rsp.AnswerResultData;
import com.bralario.reader.model.entity.rsp.CheckVerisonData;
import com.bralario.reader.model.entity.rsp.EssayCommentOfSummaryIdRsp;
import com.bralario.reader.model.entity.rsp.EssayParamRsq;
import com.bralario.reader.model.entity.rsp.InformalEssayCommentItem;
import com.bralario.reader.model.entity.rsp.MarkerPenRsp;
import com.bralario.reader.model.entity.rsp.ModifyAccountData;
import com.bralario.reader.model.entity.rsp.ReadValidData;
import com.bralario.reader.model.entity.rsp.TopicDetailData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/** CommApiService 公司所有接口 */
public interface CommApiService {

    /** 登录接口 */
    @Headers("Content-Type:application/json")
    @POST("auth/login/v1/password")
    Observable<Response<LoginUser>> loginByPassword(@Body PwdReq pwdReq);

    /**
     * 注册接口
     *
     * @param registerReq {"app_id":"","sms_code":"","sms_sequence":"","user_phone":""}
     */
    @Headers("Content-Type:application/json")
    @POST("auth/register/v1/sms/submit")
    Observable<Response<Object>> registerSMSCode(@Body RegisterReq registerReq);

    /** 发送注册验证码 */
    @Headers("Content-Type:application/json")
    @GET("auth/register/v1/sms/send/phone/{phone}")
    Observable<Response<Object>> sendRegisterCodeSMS(@Path("phone") String phone);

    /**
     * 注册接口
     *
     * @param real_name 姓名
     * @param class_code 班级号
     */
    @FormUrlEncoded
    @POST("user/info/register/v1/submit")
    Observable<Response<LoginUser>> registerInfo(
            @Field("real_name") String real_name, @Field("class_code") String class_code);

    /** 登录接口 */
    @Headers("Content-Type:application/json")
    @POST("auth/login/v1/sms/submit")
    Observable<Response<LoginUser>> loginBySMSCode(@Body SmsLogin smsSendReq);

    /** 发送登录验证码 */
    @Headers("Content-Type:application/json")
    @GET("auth/login/v1/sms/send/phone/{phone}")
    Observable<Response<Object>> sendLoginCodeSMS(@Path("phone") String phone);

    /** 0.闪屏页 */
    @GET("common/app/v1/check/version/{version}")
    Observable<Response<CheckVerisonData>> onAppFirstOpen(@Path("version") int appVersion);

    /** 修復账号 */
    @Headers("Content-Type:application/json")
    @POST("auth/register/v1/info/submit")
    Observable<Response<RegisterUser>> repairRegisterinfo(@Body RepaireInfo repaireInfo);

    /** 忘记密码 */
    @POST("auth/forget/pwd/v1/sms/submit")
    Observable<Response<String>> forgetSMSCode(@Body SmsLogin smsSendReq);

    /** 忘记密码 */
    @GET("auth/forget/pwd/v1/sms/send/phone/{phone}")
    Observable<Response<Object>> sendForgetCodeSMS(@Path("phone") String phone);

    /** 埋点 */
    @FormUrlEncoded
    @POST("data/v1/data/read")
    Observable<Response<Object>> behaviorRead(@Field("behavior_data") String behavior_data);

    /** 重置密码 */
    @POST("auth/forget/pwd/v1/new/password")
    Observable<Response<String>> resetPassword(@Body ResetNewPwd resetPwd);

    /**
     * Sends the ResetPwd object as the request body. No Content-Type header is declared here,
     * unlike the JSON login calls, so the media type is whatever the registered converter produces
     * for the object.
     */
    @POST("auth/forget/pwd/v1/old/password")
    Observable<Response<String>> resetOldPassword(@Body ResetPwd resetPwd);

    /** 获取随机昵称 */
    @GET("user/info/account/v1/query/random/nickname")
    Observable<Response<String>> getRandomNickname();

    /** 设置昵称 */
    @FormUrlEncoded
    @POST("user/info/account/v1/set/nickname")
    Observable<Response<Object>> saveUserNickname(@Field("nickname") String nickname);

    /** 0.0修改用户资料 */
    @FormUrlEncoded
    @POST("user/info/account/v1/info/modify")
    Observable<Response<ModifyAccountData>> modifyUserInfo(@Field("info_param") String user_info);

    @FormUrlEncoded
    @POST("data/v1/data/answer")
    Observable<Response<AnswerResultData>> submitAnswer(
            @Field("behavior_data") String behavior_data, @Field("answer_data") String answer_data);

    /**
     * Uses the same behavior_data field name as behaviorRead, but posts to the read/valid path and
     * expects ReadValidData back, so the two calls are not interchangeable even with the same
     * payload.
     */
    @FormUrlEncoded
    @POST("data/v1/data/read/valid")
    Observable<Response<ReadValidData>> submitReadValid(@Field("behavior_data") String behavior_data);

    /**
     * Share counting lives under the behavior/v1 prefix rather than data/v1 like the other
     * behavior_data posts. The reply body is typed as Object, so callers get no structured result.
     */
    @FormUrlEncoded
    @POST("behavior/v1/share/insert")
    Observable<Response<Object>> countShare(@Field("behavior_data") String behavior_data);

    /** 头条列表页 */
    @GET("data/student/v2/summary/list/topic/id/{topic_id}/sort/{sort}/page/{page}/size/{size}")
    Observable<Response<List<TopicArticleItem>>> topicArticleList(
            @Path("topic_id") int topicId,
            @Path("sort") String sort,
            @Path("page") int page,
            @Path("size") int size);

    /** 头条详情 */
    @GET("data/student/v1/topic/id/{topic_id}")
    Observable<Response<TopicDetailData>> topicDetail(@Path("topic_id") int topicId);

    /** 收藏头条 */
    @GET("data/v1/collect/topic/{topicId}")
    Observable<Response<Object>> followTopic(@Path("topicId") int topicId);

    /** 取消收藏头条 */
    @HTTP(method = "DELETE", path = "data/v1/collect/topic/{topicId}", hasBody = true)
    Observable<Response<Object>> cancelTopic(@Path("topicId") int topicId);

    /** 头条文章详情 */
    @GET("data/student/v2/details/id/{aid}")
    Observable<Response<ArticleDetailData>> detailArticle(@Path("aid") int aid);

    /** 批注列表 */
    @GET("data/essay/v1/comment/list/summaryid/{summaryid}/page/{page}/size/{size}")
    Observable<Response<List<EssayCommentOfSummaryIdRsp>>> essayCommentOfSummaryIdList(
            @Path("summaryid") int summaryid, @Path("page") int page, @Path("size") int size);

    /** 批注列表 (查看他人头像) */
    @GET("data/essay/v1/comment/no/list/summaryid/{summaryid}/page/{page}/size/{size}")
    Observable<Response<List<EssayCommentOfSummaryIdRsp>>> essayCommentOfSummaryIdListOtherUser(
            @Path("summaryid") int summaryid, @Path("page") int page, @Path("size") int size);

    /** 创建批注 */
    @FormUrlEncoded
    @POST("data/essay/v1/add")
    Observable<Response<EssayParamRsq>> createEssay(@Field("essay_param") String essay_param);

    /** 编辑批注 */
    @FormUrlEncoded
    @PUT("data/essay/v1/modify")
    Observable<Response<EssayParamRsq>> editEssay(@Field("essay_id") int essay_id,
                                                  @Field("essay_desc") String essay_desc);

    /** 删除批注 */
    @HTTP(method = "DELETE", path = "data/essay/v1/essayid/{essay_id}", hasBody = true)
    Observable<Response<EssayParamRsq>> deleteEssay(@Path("essay_id") int essay_id);

    /** 给他人批注点赞 赞赏 */
    @FormUrlEncoded
    @POST("data/essay/v1/appreciate/add")
    Observable<Response<Object>> appreciateEssay(@Field("appreciate_data") String appreciate_data);

    /** 官方点评列表 */
    @GET("common/essay/v1/display/list/page/{page}/size/{size}")
    Observable<Response<List<InformalEssayCommentItem>>> informalEssayCommentList(
            @Path("page") int page, @Path("size") int size);

    /** 收藏文章 */
    @FormUrlEncoded
    @POST("data/student/collect/v1/add")
    Observable<Response<Object>> followArticle(@Field("collect_info") String collect_info);

    /** 获取七牛文件token */
    @GET("common/sms/v1/query/qiniu/uptoken")
    Observable<Response<String>> getQiNiuToken();

    /**
     * Creates a marker from a single form field named mark_data and returns a MarkerPenRsp.
     * Editing uses a different field name, so the two payload strings go under different keys.
     */
    @FormUrlEncoded
    @POST("data/mark/v1/mark/add")
    Observable<Response<MarkerPenRsp>> createMarkerPen(@Field("mark_data") String mark_data);

    @FormUrlEncoded
    @PUT("data/mark/v1/mark/edit")
    Observable<Response<MarkerPenRsp>> editMarkerPen(
            @Field("mark_info") String mark_info);

    /**
     * The marker id is substituted into the path and no body parameter is declared, so the DELETE
     * carries the id only in the URL, as deleteEssay and cancelTopic do.
     */
    @HTTP(method = "DELETE", path = "data/mark/v1/mark/remove/{markId}", hasBody = true)
    Observable<Response<Object>> deleteMarkerPen(@Path("markId") int markId);

    /**
     * A parameterless GET whose reply payload is typed as String. Nothing is sent until a caller
     * subscribes, so if the process ends before a subscription, no request goes out.
     */
    @GET("common/app/v1/quit")
    Observable<Response<String>> onAppKilled();

}
