/*
 * Declares the HTTP API that Retrofit turns into a proxy in RetrofitManager and
 * NewRetrofitManager. Every method is a POST that returns an RxJava3 Observable, and the call goes
 * out on the subscribing thread when that Observable is subscribed, because the adapter is made
 * with create(). Requests take one of three shapes: form-encoded fields (often a single "data"
 * string), a RequestBody the caller builds, or one multipart part. No method takes credentials,
 * because the managers' interceptor adds Access-Token and Client-Info headers to every call.
 * Methods without parameters therefore still act for the stored user.
 */
package cn.galvedex.caicube.retrofit;

import cn.galvedex.caicube.bean.AdIndex;
import cn.galvedex.caicube.bean.AliToken;
import cn.galvedex.caicube.bean.ApkUpdateInfo;
import cn.galvedex.caicube.bean.ArtMsg;
import cn.galvedex.caicube.bean.ArticleNews;
import cn.galvedex.caicube.bean.BannerOnlyBean;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.BaseListGenericResult;
import cn.galvedex.caicube.bean.BrowseHistotyInfo;
import cn.galvedex.caicube.bean.ChannelAllInfo;
import cn.galvedex.caicube.bean.CommentInfo;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.bean.CompanyNewBean;
import cn.galvedex.caicube.bean.CompanyType;
import cn.galvedex.caicube.bean.FavObject;
import cn.galvedex.caicube.bean.IconUploadBean;
import cn.galvedex.caicube.bean.JiFenMingXi;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.bean.MyCommentInfo;
import cn.galvedex.caicube.bean.NoticePushBean;
import cn.galvedex.caicube.bean.SearchCommentObject;
import cn.galvedex.caicube.bean.SearchObject;
import cn.galvedex.caicube.bean.Times7x24;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.bean.TopicModuleDetailNews;
import cn.galvedex.caicube.bean.TopicNews;
import cn.galvedex.caicube.bean.UserCode;
import cn.galvedex.caicube.bean.WealthNews;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Paths resolve against a base URL that ends in napi/. A relative path such as "member/login"
 * lands at napi/member/login. A path that starts with a slash, such as "/mobile/company/isupdate",
 * replaces the whole base path and lands at the host root as /mobile/company/isupdate. Most
 * responses come wrapped in BaseGenericResult and list endpoints in BaseListGenericResult, while
 * the upload endpoint returns IconUploadBean with no wrapper.
 */
public interface RetrofitInterface {
    /*******************************************搜索相关*****************************/

    /**
     * 资讯搜索
     */
    @FormUrlEncoded
    @POST("/mobile/clffnews/search")
    Observable<BaseGenericResult<SearchObject>> searchInvestment(@Field("keyWord") String data, @Field("pageNumber") int page, @Field("pageSize") int pageSize);


    /********************************************意见反馈相关*****************************************************/

    @POST("tools/feedback")
    Observable<BaseGenericResult> feedBack(@Body RequestBody data);

    /***************************************APK相关*******************************************/

    //升级
    @FormUrlEncoded
    @POST("/mobile/company/isupdate")
    Observable<BaseGenericResult<ApkUpdateInfo>> apkUpdate(@Field("data") String data);


    /***************************************更多**********************************************/

    @FormUrlEncoded
    @POST("/mobile/clffnews/getcfnews")
    Observable<BaseGenericResult<WealthNews>> getCTNews(@Field("data") String data);

    /***************************************** 登录注册相关  *****************************************************/

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("tools/sendsms")
    Observable<BaseGenericResult> register(@Field("phone") String phoneNum, @Field("username") String code, @Field("avatarUrl") String pwd);

    /**
     * Credentials travel in a body that the caller serializes and sets the content type for. The
     * reply's payload is converted into a LoginObject.
     */
    @POST("member/login")
    Observable<BaseGenericResult<LoginObject>> login(@Body RequestBody str);

    /**
     * Takes no arguments and sends an empty POST body. The Access-Token header added by the
     * interceptor decides which session the server ends.
     */
    @POST("member/logout")
    Observable<BaseGenericResult> logout();


    /**
     * Uses the same tools/sendsms path as register, but sends a body the caller builds instead of
     * the phone, username and avatarUrl form fields.
     */
    @POST("tools/sendsms")
    Observable<BaseGenericResult> getCode(@Body RequestBody str);

    /**
     * Returns a LoginObject like login does, so the caller gets user data back in the same reply
     * that binds the phone.
     */
    @POST("member/bindmobile")
    Observable<BaseGenericResult<LoginObject>> bindingPhone(@Body RequestBody str);

    /**
     * Declared with the raw BaseGenericResult, so no payload type is given for the reply.
     */
    @POST("member/authlogin")
    Observable<BaseGenericResult> sanFangLogin(@Body RequestBody str);

    /**
     * Sends an empty POST body, so the user is identified only by the headers the interceptor
     * adds.
     */
    @POST("member/checkin")
    Observable<BaseGenericResult> userSign();

    /**
     * Each map entry becomes one form field, and Retrofit throws if a key or value is null.
     * Because of the leading slash, this call goes to the host root rather than under napi/.
     */
    @FormUrlEncoded
    @POST("/mlogin/binding-phone")
    Observable<BaseGenericResult<LoginObject>> sanFangBindingPhone(@FieldMap Map<String, String> stringMap);

    /*******************************************用户相关******************************************************/
    @POST("member/saveinv")
    Observable<BaseGenericResult> userSaveInv(@Body RequestBody str);

    /**
     * The caller packs all parameters into the single "data" form field. Because of the leading
     * slash, this call goes to the host root.
     */
    @FormUrlEncoded
    @POST("/mobile/appuser/userinfo")
    Observable<BaseGenericResult<UserCode>> getUserInfoCode(@Field("data") String str);

    /**
     * Takes no parameters; the returned LoginObject belongs to the user named by the Access-Token
     * header.
     */
    @POST("member/info")
    Observable<BaseGenericResult<LoginObject>> getUserInfo();

    /**
     * Returns the updated LoginObject, so the caller can refresh its user data from the reply
     * alone.
     */
    @POST("member/update")
    Observable<BaseGenericResult<LoginObject>> updateUserInfo(@Body RequestBody str);

    /**
     * 手机号码变更 下一步
     */
    @POST("member/checkmobile")
    Observable<BaseGenericResult> vertifyCurrentPhone(@Body RequestBody str);

    /**
     * 手机号码变更 完成
     */
    @POST("member/chgmobile")
    Observable<BaseGenericResult<LoginObject>> bindingNewPhone(@Body RequestBody str);


    /**
     * 获取短信验证码（用于更换手机号码）
     */
    @POST("member/sendchksms")
    Observable<BaseGenericResult> getChangePhoneCode(@Body RequestBody map);


    /**
     * 上传头像文件 通过文件file
     */
    @Multipart
    @POST("upload")
    Observable<IconUploadBean> updateAvatar(@Part MultipartBody.Part part);


    /**
     * 注销用户账号
     */
    @POST("member/unregist")
    Observable<BaseGenericResult> userRegist(@Body RequestBody str);


    /**
     * Sends an empty POST body, and the reply's payload is converted into AliToken.
     */
    @POST("tools/nlstoken")
    Observable<BaseGenericResult<AliToken>> getAliToken();


    /******************************************新资讯相关****************************************************/

    /**
     * 首页 新的财闻 - 资讯
     */
    @POST("news/article/list")
    Observable<BaseGenericResult<ArticleNews>> getNewCaiWenNewsIndex(@Body RequestBody requestBody);

    /**
     * 轮播图
     */
    @POST("news/carousel/list")
    Observable<BaseGenericResult<List<BannerOnlyBean>>> getBanner(@Body RequestBody str);

    /**
     * Uses the list wrapper BaseListGenericResult with AdIndex elements, not the single-object
     * wrapper, and sends an empty body.
     */
    @POST("tools/startpage")
    Observable<BaseListGenericResult<AdIndex>> getAD();

    /*******************************************收藏**********************************************/


    /**
     * 添加收藏
     */
    @POST("member/favorite/add")
    Observable<BaseGenericResult> addFav(@Body RequestBody str);

    /**
     * 删除收藏
     */
    @POST("member/favorite/dele")
    Observable<BaseGenericResult> delFav(@Body RequestBody str);

    /**
     * 我的收藏列表
     */
    @POST("member/favorite/list")
    Observable<BaseGenericResult<FavObject>> myFavList(@Body RequestBody data);

    /**
     * 点赞
     */
    @POST("member/praise/add")
    Observable<BaseGenericResult> addPride(@Body RequestBody body);

    /**
     * 取消点赞
     */
    @POST("member/praise/dele")
    Observable<BaseGenericResult> delPride(@Body RequestBody body);


    /******************************************************我的消息**********************************************/

    @POST("member/pushmsg/list")
    Observable<BaseGenericResult<NoticePushBean>> myMsgLIst(@Body RequestBody str);


    /******************************************************评论*********************************************/

    //添加评论
    @POST("member/discuss/add")
    Observable<BaseGenericResult> addComments(@Body RequestBody str);

    //删除评论
    @POST("member/discuss/dele")
    Observable<BaseGenericResult> delComments(@Body RequestBody str);

    //文章的评论列表
    @POST("news/article/discuss")
    Observable<BaseGenericResult<CommentInfo.ListBean>> getArticleComments(@Body RequestBody data);

    //我的评论列表
    @POST("member/discuss/list")
    Observable<BaseGenericResult<MyCommentInfo>> getMyList(@Body RequestBody data);

    //积分明细
    @POST("member/score/list")
    Observable<BaseGenericResult<JiFenMingXi>> getJifenMingxi(@Body RequestBody data);

    /**
     * Form-encoded and sent to the host root, unlike myBrowlist, which posts a body to
     * member/browse/list under napi/.
     */
    @FormUrlEncoded
    @POST("/mobile/bhistory/list")
    Observable<BaseListGenericResult<BrowseHistotyInfo>> myHistoryList(@Field("data") String data);

    //删除某条浏览记录
    @FormUrlEncoded
    @POST("/mobile/bhistory/delect")
    Observable<BaseGenericResult> delHistory(@Field("data") String data);

    // 删除某条评论
    @FormUrlEncoded
    @POST("/mobile/comments/delectcomments")
    Observable<BaseGenericResult> delComment(@Field("data") String data);

    //删除浏览记录
    @POST("member/browse/dele")
    Observable<BaseGenericResult> del_his(@Body RequestBody param);

    /**
     * 添加积分
     */
    @POST("member/score/add")
    Observable<BaseGenericResult> addScore(@Body RequestBody str);

    /**
     * 浏览记录列表
     */
    @POST("member/browse/list")
    Observable<BaseGenericResult<FavObject>> myBrowlist(@Body RequestBody data);

    /**
     * 头条新闻列表
     */
    @POST("news/article/search")
    Observable<BaseGenericResult<SearchCommentObject>> getChannelNews(@Body RequestBody data);

    /**
     * 7X24直播
     */
    @POST("news/article/spider")
    Observable<BaseGenericResult<Times7x24>> getTimes_7x24(@Body RequestBody data);


    /**
     * 专题新闻列表
     */
    @POST("news/subject/list")
    Observable<BaseGenericResult<TopicNews>> getTopicNewsList(@Body RequestBody requestBody);

    /**
     * 专题新闻详情
     */
    @POST("news/subject/detail")
    Observable<BaseGenericResult<TopicDetailNews>> getTopicNewsDetail(@Body RequestBody requestBody);

    /**
     * 专题板块新闻详情
     */
    @POST("news/subject/article")
    Observable<BaseGenericResult<TopicModuleDetailNews>> getTopicModuleNewsDetail(@Body RequestBody requestBody);

    /**
     * 一个接口 返回所有频道的信息
     */
    @POST("news/channel/all")
    Observable<BaseListGenericResult<ChannelAllInfo>> getChannelAll(@Body RequestBody requestBody);

    /**
     * 获取新公司列表
     */
    @POST("news/company/list")
    Observable<BaseGenericResult<CompanyBean>> getCompany(@Body RequestBody o);

    /**
     * 特定公司的新闻列表
     */
    @POST("news/company/article")
    Observable<BaseGenericResult<CompanyNewBean>> getCompanyNews(@Body RequestBody o);

    /**
     * 所有公司类型
     */
    @POST("news/company/alltype")
    Observable<BaseGenericResult<List<CompanyType>>> getCompanyTypeList();

    /**
     * 资讯文章详情
     */
    @POST("news/article/detail")
    Observable<BaseGenericResult<ArtMsg>> getArtMsg(@Body RequestBody requestBody);

    /**
     * 热搜
     */
    @POST("tools/hotsearch")
    Observable<BaseGenericResult> getHotSearch();

    /**
     * 收集设备信息 *
     */
    @POST("tools/devinfo")
    Observable<BaseGenericResult> saveYouMengMsg(@Body RequestBody ch);
}
