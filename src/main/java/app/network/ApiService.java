/*
 * Declares the backend's HTTP endpoints for Retrofit. Each one is a POST to a path under "v1/",
 * resolved against ServiceFactory.BASE_URL, and returns an RxJava Observable that emits a Result
 * wrapper around a model class. Form-encoded calls send their arguments as @Field values.
 * Coordinates always go out as "lat" and a field literally named "long". No method takes userId or
 * token: AuthInterceptor adds both to every request. Subscribers usually extend ResultObserver,
 * which unwraps the Result.
 */
package app.network;

import com.sylerix.staffy.walkthedog.model.BaseModel.Result;
import com.sylerix.staffy.walkthedog.model.DogBreeds;
import com.sylerix.staffy.walkthedog.model.DogInfo;
import com.sylerix.staffy.walkthedog.model.ImageUpload;
import com.sylerix.staffy.walkthedog.model.Init;
import com.sylerix.staffy.walkthedog.model.Login;
import com.sylerix.staffy.walkthedog.model.LoginSmsCode;
import com.sylerix.staffy.walkthedog.model.Notices;
import com.sylerix.staffy.walkthedog.model.PlaceCreate;
import com.sylerix.staffy.walkthedog.model.PlaceDetail;
import com.sylerix.staffy.walkthedog.model.RedList;
import com.sylerix.staffy.walkthedog.model.ShareRed;
import com.sylerix.staffy.walkthedog.model.Surroundings;
import com.sylerix.staffy.walkthedog.model.Texts;
import com.sylerix.staffy.walkthedog.model.UserCenter;
import com.sylerix.staffy.walkthedog.model.UserInfo;
import com.sylerix.staffy.walkthedog.model.WalkDetailInfo;
import com.sylerix.staffy.walkthedog.model.WalkEnd;
import com.sylerix.staffy.walkthedog.model.WalkingDataInfo;
import com.sylerix.staffy.walkthedog.model.Walks;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Instances come from ServiceFactory through ApiServiceHolder; Retrofit generates the
 * implementation at run time.
 */
public interface ApiService {
    /**
     * Sends the client's versionCode and a "system" string, the same field the three login calls
     * send.
     */
    @FormUrlEncoded
    @POST("v1/init")
    Observable<Result<Init>> initApp(@Field("versionCode") String versionCode,
                                     @Field("system") String system);

    /**
     * 手机号登陆，验证码通过 v1/loginsmscode 获取
     *
     * @see ApiService#requestLoginSmsCode(String)
     * @see ApiService#loginWechat(String, String, String)
     * @see ApiService#loginQq(String, String, String)
     */
    @FormUrlEncoded
    @POST("v1/login")
    Observable<Result<Login>> login(@Field("mobile") String mobile,
                                    @Field("code") String code,
                                    @Field("system") String system);

    @POST("v1/user")
    Observable<Result<UserInfo>> getUserInfo();

    /**
     * 发送验证码
     *
     * @see ApiService#login(String, String, String)
     */
    @FormUrlEncoded
    @POST("v1/loginsmscode")
    Observable<Result<LoginSmsCode>> requestLoginSmsCode(@Field("mobile") String mobile);

    /**
     * Takes the dog id as a string form field, like every other id in this interface.
     */
    @FormUrlEncoded
    @POST("v1/dog")
    Observable<Result<DogInfo>> getDog(@Field("dogId") String dogId);

    /**
     * 创建狗信息
     */
    @FormUrlEncoded
    @POST("v1/dogcreate")
    Observable<Result<DogInfo>> createDog(@Field("nick") String nick,
                                          @Field("gender") String gender,
                                          @Field("avatar") String avatar,
                                          @Field("dogBreedFCI") String dogBreedFCI,
                                          @Field("bornAt") String bornAt);

    /**
     * Sends the same fields as createDog, plus dogId to select the dog; the server receives every
     * value as a string, including bornAt and gender.
     */
    @FormUrlEncoded
    @POST("v1/dogupdate")
    Observable<Result<DogInfo>> updateDog(@Field("dogId") String dogId,
                                          @Field("nick") String nick,
                                          @Field("gender") String gender,
                                          @Field("avatar") String avatar,
                                          @Field("dogBreedFCI") String dogBreedFCI,
                                          @Field("bornAt") String bornAt);

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("v1/userupdate")
    Observable<Result<UserInfo>> updateUser(@Field("avatar") String avatar,
                                            @Field("nick") String nick,
                                            @Field("gender") String gender);

    /**
     * 发起搜索搜索请求
     */
    @FormUrlEncoded
    @POST("v1/surroundings")
    Observable<Result<Surroundings>> getSurroundings(@Field("lat") String lat,
                                                     @Field("long") String lng);

    /**
     * 获取散步信息
     */
    @FormUrlEncoded
    @POST("v1/walkdetail")
    Observable<Result<WalkDetailInfo>> getWalkDetail(@Field("walkId") String walkId);

    /**
     *  标记location
     */
    @FormUrlEncoded
    @POST("v1/placecreate")
    Observable<Result<PlaceCreate>> createPlace(@Field("radii") String radii,
                                                @Field("lat") String lat,
                                                @Field("long") String lng,
                                                @Field("weekStart") String weekStart,
                                                @Field("weekEnd") String weekEnd,
                                                @Field("timeStart") String timeStart,
                                                @Field("timeEnd") String timeEnd,
                                                @Field("surrounding") String surrounding);

    /**
     * 位置纠错信息对照
     */
    @POST("v1/placecorrectiontexts")
    Observable<Result<Texts>> getPlaceCorrectionTexts();

    /**
     * 获取位置信息
     */
    @FormUrlEncoded
    @POST("v1/placedetail")
    Observable<Result<PlaceDetail>> getPlaceDetail(@Field("placeId") String placeId);

    /**
     * 通知信息
     */
    @FormUrlEncoded
    @POST("v1/notices")
    Observable<Result<Notices>> getNotices(@Field("page") String page);

    /**
     * The Result payload is read as a plain String rather than a model, as with openRed, startWalk
     * and forceEndWalk.
     */
    @FormUrlEncoded
    @POST("v1/noticeread")
    Observable<Result<String>> markNoticeRead(@Field("noticeId") String noticeId);

    /**
     * 获取用户中心信息
     */
    @POST("v1/usercenter")
    Observable<Result<UserCenter>> getUserCenter();

    /**
     * 分享回调
     */
    @FormUrlEncoded
    @POST("v1/sharecallback")
    Observable<Result<ShareRed>> shareCallback(@Field("walkId") String walkId);

    /**
     * 领取红包
     */
    @FormUrlEncoded
    @POST("v1/redopen")
    Observable<Result<String>> openRed(@Field("redId") String redId);

    /**
     * Like getUserInfo, this takes no arguments, so the form body sent is built only by
     * AuthInterceptor.
     */
    @POST("v1/reds")
    Observable<Result<RedList>> getReds();

    /**
     * 开始散步
     */
    @FormUrlEncoded
    @POST("v1/walkstart")
    Observable<Result<String>> startWalk(@Field("dogIdStr") String dogIdStr,
                                         @Field("lat") String lat,
                                         @Field("long") String lng);

    /**
     * 检查散步状态
     */
    @FormUrlEncoded
    @POST("v1/walk")
    Observable<Result<WalkingDataInfo>> getWalkingData(@Field("lat") String lat,
                                                       @Field("long") String lng);

    /**
     * 停止散步
     */
    @POST("v1/walkend")
    Observable<Result<WalkEnd>> endWalk();

    /**
     * 获取你完成过的散步数据
     */
    @FormUrlEncoded
    @POST("v1/walks")
    Observable<Result<Walks>> getWalks(@Field("beforeDate") String beforeDate);

    /**
     * 强制结束当前散步
     */
    @POST("v1/walkforcingend")
    Observable<Result<String>> forceEndWalk();

    /**
     * 微信登陆
     *
     * @see ApiService#login(String, String, String)
     */
    @FormUrlEncoded
    @POST("v1/loginwechat")
    Observable<Result<Login>> loginWechat(@Field("openId") String openId,
                                          @Field("accessToken") String accessToken,
                                          @Field("system") String system);

    /**
     * QQ登陆
     *
     * @see ApiService#login(String, String, String)
     */
    @FormUrlEncoded
    @POST("v1/loginqq")
    Observable<Result<Login>> loginQq(@Field("openId") String openId,
                                      @Field("accessToken") String accessToken,
                                      @Field("system") String system);

    /**
     * 获取品种列表
     */
    @POST("v1/dogbreeds")
    Observable<Result<DogBreeds>> getDogBreeds();

    /**
     * The part name embeds a quote and a filename, so the Content-Disposition header reads
     * name="image";filename="image.png" whatever the body holds. Because the request is multipart,
     * AuthInterceptor puts the credentials in the URL query instead of the body.
     */
    @Multipart
    @POST("v1/imageupload")
    Observable<Result<ImageUpload>> uploadImage(@Part("image\";filename=\"image.png\"") RequestBody body);


}
