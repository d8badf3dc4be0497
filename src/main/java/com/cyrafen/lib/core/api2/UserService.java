/*
 * Retrofit interface for the v2 user API, covering login and registration, verification codes and
 * captchas, profile and contact changes, password recovery, device subscriptions and device
 * sharing. Endpoints that need a session take the token as an explicit Access-Token header
 * argument and the numeric user id as a path value. Bodies are prebuilt RequestBody objects, so
 * callers decide the JSON. refreshToken alone returns a Call, which can be run with execute() on
 * the calling thread; every other method returns an Observable.
 */
package com.cyrafen.lib.core.api2;

import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;
import com.cyrafen.lib.core.model.server.UserInfoBean;
import com.cyrafen.lib.core.model.server.xlink.response.GetCaptchaResponse;
import com.cyrafen.lib.core.model.server.xlink.response.LoginResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RefreshTokenResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterMailResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterPhoneResponse;
import com.cyrafen.lib.core.model.server.xlink.response.ShareDeviceResponse;
import com.cyrafen.lib.core.model.server.xlink.response.UploadHeadResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface UserService {

    /**
     * Login sends no token, and the reply is parsed into LoginResponse.
     */
    @POST("v2/user_auth")
    Observable<LoginResponse> login(@Body RequestBody request);


    @POST("v2/user_register/verifycode")
    Observable<ResponseBody> sendRegisterCode(@Body RequestBody request);

    /**
     * Takes the current token as a header argument, so it does not depend on any client
     * interceptor to add it.
     */
    @POST("v2/user/token/refresh")
    Call<RefreshTokenResponse> refreshToken(@Header("Access-Token") String token, @Body RequestBody request);


    /**
     * Same path as registerByMail; the two differ only in the response type the reply is parsed
     * into, which depends on the method the caller picks.
     */
    @POST("v2/user_register")
    Observable<RegisterPhoneResponse> registerByPhone(@Body RequestBody request);


    @POST("v2/user_register")
    Observable<RegisterMailResponse> registerByMail(@Body RequestBody request);


    @PUT("v2/user/{user_id}/phone")
    Observable<ResponseBody> updatePhone(@Header("Access-Token") String token, @Path("user_id") int userId, @Body RequestBody request);

    @PUT("v2/user/{user_id}/email")
    Observable<ResponseBody> updateEmail(@Header("Access-Token") String token, @Path("user_id") int userId, @Body RequestBody request);

    @POST("v2/user/{user_id}/phone/sms_verifycode")
    Observable<ResponseBody> sendPhoneVerifyCode(@Header("Access-Token") String token, @Path("user_id") int userId, @Body RequestBody request);

    @POST("v2/user/{user_id}/email_verifycode")
    Observable<ResponseBody> sendEmailVerifyCode(@Header("Access-Token") String token, @Path("user_id") int userId, @Body RequestBody request);

    @GET("v2/user/{user_id}")
    Observable<UserInfoBean> getUserInfo(@Header("Access-Token") String token, @Path("user_id") int userId);


    @PUT("v2/user/{user_id}")
    Observable<ResponseBody> updateUser(@Header("Access-Token") String token, @Path("user_id") int userId, @Body RequestBody request );

    /**
     * Shares its path and return type with requestPasswordReset, so both send whatever body shape
     * the caller builds.
     */
    @POST("v2/user/password/forgot")
    Observable<ResponseBody> requestPasswordResetCode(@Body RequestBody request);

    @POST("v2/user/password/forgot")
    Observable<ResponseBody> requestPasswordReset(@Body RequestBody request);

    /**
     * Completes recovery at a separate foundback path, while resetPassword needs a signed-in token
     * and uses PUT.
     */
    @POST("v2/user/password/foundback")
    Observable<ResponseBody> foundBackPassword(@Body RequestBody request);

    @PUT("v2/user/password/reset")
    Observable<ResponseBody> resetPassword(@Header("Access-Token") String token, @Body RequestBody request);

    @POST("v2/user/password/captcha")
    Observable<GetCaptchaResponse> getPasswordCaptcha(@Body RequestBody request);

    @POST("v2/user_register/captcha")
    Observable<GetCaptchaResponse> getRegisterCaptcha(@Body RequestBody request);

    /**
     * Gson parses the reply as a JSON array into a list of SubscribeDeviceBean.
     */
    @GET("v2/user/{uid}/subscribe/devices")
    Observable<List<SubscribeDeviceBean>> getSubscribedDevices(@Header("Access-Token") String token, @Path("uid") int uid);

    @POST("v2/user/{user_id}/init_phone")
    Observable<ResponseBody> initPhone(@Header("Access-Token") String token, @Path("user_id") int uid,@Body RequestBody requestBody);

    @POST("v2/user/{user_id}/init_email")
    Observable<ResponseBody> initEmail(@Header("Access-Token") String token, @Path("user_id") int uid,@Body RequestBody requestBody);

    /**
     * Third-party login sends no token and returns the same LoginResponse as login; the foreign
     * variant differs only by path.
     */
    @POST("v2/user_auth_third")
    Observable<LoginResponse> loginThird(@Body RequestBody request);

    @POST("v2/user_auth_third_foreign")
    Observable<LoginResponse> loginThirdForeign(@Body RequestBody request);

    @POST("v2/share/device")
    Observable<ShareDeviceResponse> shareDevice(@Header("Access-Token") String token, @Body RequestBody request);

    /**
     * avatarType goes into the query string, and the body is sent as given, so its media type is
     * whatever the caller set.
     */
    @POST("v2/user/avatar/upload")
    Observable<UploadHeadResponse> uploadAvatar(@Header("Access-Token") String token, @Query("avatarType") String  avatarType, @Body RequestBody request);


    @POST("v2/user/{user_id}/unsubscribe")
    Observable<ResponseBody> unsubscribeDevice(@Header("Access-Token") String token,  @Path("user_id") int user_id, @Body RequestBody requestBody);

    @GET("v2/share/device/list")
    Observable<List<ShareDeviceInfoBean>> getShareDevices(@Header("Access-Token") String token);

    /**
     * The invite code fills the URL path of a DELETE, so no body is sent.
     */
    @DELETE("v2/share/device/delete/{invite_code}")
    Observable<ResponseBody> deleteShareDevice(@Header("Access-Token") String token, @Path("invite_code") String invite_code);

    /**
     * Deny, cancel and accept follow one pattern: a token header and a caller-built body, with
     * only the path choosing the action.
     */
    @POST("v2/share/device/deny")
    Observable<ResponseBody> denyShareDevice(@Header("Access-Token") String token, @Body RequestBody requestBody);

    @POST("v2/share/device/cancel")
    Observable<ResponseBody> cancelShareDevice(@Header("Access-Token") String token, @Body RequestBody requestBody);

    @POST("v2/share/device/accept")
    Observable<ResponseBody> acceptShareDevice(@Header("Access-Token") String token, @Body RequestBody requestBody);

}
