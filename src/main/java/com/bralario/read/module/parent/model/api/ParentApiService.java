/*
 * Declares the parent-side HTTP endpoints as a Retrofit interface, which ParentApi turns into a
 * callable service. Each method returns an RxJava Observable wrapping the common Response
 * envelope, so the request is made only when a caller subscribes. Form-encoded POST methods send
 * their arguments as named form fields. GET methods put their arguments into the URL through path
 * placeholders, such as page and size in recentArticle. Binding a child is split into two calls:
 * one requests a code with the phone number in the path, and the other posts the phone and the SMS
 * code as fields.
 */
package com.bralario.read.module.parent.model.api;

import com.bralario.common.model.Response;
import com.bralario.read.module.parent.model.entity.ChildItem;
import com.bralario.read.module.parent.model.entity.ChildrenArticleItem;
import com.bralario.read.module.parent.model.entity.StudyDataItem;
import com.bralario.read.module.parent.model.entity.rsp.UserParentData;
import com.bralario.reader.model.entity.UnlockVIPParentItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit resolves each relative path against the base URL of the Retrofit instance that
 * ParentApi uses. The Response type parameter fixes what the converter must parse, e.g. a list of
 * ChildItem for childrenInfo but a bare Integer for inputActivationCode.
 */
public interface ParentApiService {
    /**
     * 获取孩子阅读统计信息
     */
    @GET("stats/v1/data/children/read/statistic")
    Observable<Response<List<StudyDataItem>>> childrenStudyInfo();

    /**
     * 输入班级码加入班级
     *
     * @param classCode 班级码
     */
    @FormUrlEncoded
    @POST("user/relation/student/class/v3/join")
    Observable<Response<Integer>> inputActivationCode(@Field("class_code") String classCode);

    /**
     * 首页最新的文章列表
     *
     * @param page 页码
     * @param size 每页数量
     */
    @GET("data/parent/v1/student/list/page/{page}/size/{size}")
    Observable<Response<List<ChildrenArticleItem>>> recentArticle(@Path("page") int page, @Path("size") int size);


    /**
     * 获取家长端解锁信息
     */
    @GET("user/relation/parent/children/v1/query/vip/explain")
    Observable<Response<UnlockVIPParentItem>> vipExplain();


    /**
     * 发送绑定孩子的验证码接口
     *
     * @param phone 孩子手机号
     */
    @GET("user/relation/parent/children/v2/bind/sms/phone/{phone}")
    Observable<Response<Object>> sendBindChildSMS(@Path("phone") String phone);

    /**
     * 提交绑定孩子的详细信息
     *
     * @param childPhone 孩子手机号
     * @param smsCode    验证码
     */
    @FormUrlEncoded
    @POST("user/relation/parent/children/v2/bind/sms/submit")
    Observable<Response<Object>> submitBindChildInfo(@Field("child_phone") String childPhone, @Field("sms_code") String smsCode);

    /**
     * 家长端获取账户详情
     */
    @GET("user/info/account/v1/detail/parent")
    Observable<Response<UserParentData>> userParentInfo();

    /**
     * 解绑孩子的Api
     */
    @FormUrlEncoded
    @POST("user/relation/parent/children/v2/unbind")
    Observable<Response<Object>> unbindChild(@Field("child_id") String childId);

    /**
     * 当前账户下的所有孩子的基本信息
     */
    @GET("user/relation/parent/children/v1/info")
    Observable<Response<List<ChildItem>>> childrenInfo();
}
