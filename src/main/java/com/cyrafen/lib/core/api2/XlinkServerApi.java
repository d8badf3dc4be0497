/*
 * Wraps the cloud user REST endpoints (login, registration, verification codes, account binding,
 * password reset, profile, subscribed devices and device sharing) as Retrofit-backed RxJava
 * Observables. Each public method gets a UserService through createService, serializes a request
 * model to a JSON body with the shared Gson, and for account-scoped calls adds the access token
 * and user id read from UserSession at call time. The single instance comes from getInstance. Its
 * constructor builds Retrofit around NetworkClient's HTTP client and registers itself as that
 * client's refresh listener, giving NetworkClient the hooks shouldRefreshToken, which renews
 * tokens synchronously, and onAuthFailed, which logs the user out. No request is sent until a
 * caller subscribes to the returned Observable.
 */
package com.cyrafen.lib.core.api2;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.ArrayUtils;
import com.cyrafen.commonsdk.utils.LocaleUtils;
import com.cyrafen.commonsdk.utils.MainHandler;
import com.cyrafen.lib.core.R;
import com.cyrafen.lib.core.api.ServiceProxy;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;
import com.cyrafen.lib.core.model.server.UserInfoBean;
import com.cyrafen.lib.core.model.server.xlink.request.AcceptDeviceShareRequest;
import com.cyrafen.lib.core.model.server.xlink.request.CancelDeviceShareRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ChangeEmailRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ChangePhoneNumRequest;
import com.cyrafen.lib.core.model.server.xlink.request.DenyDeviceShareRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ForeignLoginByOath1Request;
import com.cyrafen.lib.core.model.server.xlink.request.ForeignLoginByOath2Request;
import com.cyrafen.lib.core.model.server.xlink.request.ForgetMailPwdRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ForgetPhonePwdRequest;
import com.cyrafen.lib.core.model.server.xlink.request.FoundBackPwdRequest;
import com.cyrafen.lib.core.model.server.xlink.request.GetCaptchaRequest;
import com.cyrafen.lib.core.model.server.xlink.request.GetEmailVerifyCodeRequest;
import com.cyrafen.lib.core.model.server.xlink.request.GetSmsVerifyCodeRequest;
import com.cyrafen.lib.core.model.server.xlink.request.GetVerifyCodeRequest;
import com.cyrafen.lib.core.model.server.xlink.request.InitEmailRequest;
import com.cyrafen.lib.core.model.server.xlink.request.InitPhoneNumRequest;
import com.cyrafen.lib.core.model.server.xlink.request.LoginRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ModifyNickNameRequest;
import com.cyrafen.lib.core.model.server.xlink.request.RefreshTokenRequest;
import com.cyrafen.lib.core.model.server.xlink.request.RegisterMailRequest;
import com.cyrafen.lib.core.model.server.xlink.request.RegisterPhoneRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ResetPwdRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ShareDeviceRequest;
import com.cyrafen.lib.core.model.server.xlink.request.ThirdPartyLoginRequest;
import com.cyrafen.lib.core.model.server.xlink.request.UnSubscribeDeviceRequest;
import com.cyrafen.lib.core.model.server.xlink.response.GetCaptchaResponse;
import com.cyrafen.lib.core.model.server.xlink.response.LoginResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RefreshTokenResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterMailResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterPhoneResponse;
import com.cyrafen.lib.core.model.server.xlink.response.ShareDeviceResponse;
import com.cyrafen.lib.core.model.server.xlink.response.UploadHeadResponse;
import com.cyrafen.lib.core.session2.ProviderAuthority;
import com.cyrafen.lib.core.session2.SessionNavigator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Xlink 云端用户与设备分享接口
 */
public class XlinkServerApi extends ServiceProxy implements NetworkClient.RefreshListener {

	/**
	 * Supplies both the HTTP client and the Gson instance; the same Gson serializes request bodies
	 * and backs the response converter, so both directions map fields the same way.
	 */
	private NetworkClient clientConfig;

	/**
	 * Serializes any request model with the shared Gson and wraps the JSON text as an
	 * application/json body; every method here that sends a request model goes through this.
	 */
	private RequestBody toJsonBody(Object object) {
		String json = clientConfig.getGson().toJson(object);
		return RequestBody.create(MediaType.parse("application/json"), json);
	}

	/**
	 * Read from UserSession on every call rather than cached, so tokens saved by
	 * shouldRefreshToken are picked up by all later requests.
	 */
	private String getAccessToken() {
		return UserSession.getInstance().getAccessToken();
	}

	/**
	 * Callers obtain the shared instance through InstanceProvider rather than the private
	 * constructor.
	 */
	public static XlinkServerApi getInstance() {
		return InstanceProvider.get(XlinkServerApi.class);
	}

	/**
	 * Like the token, taken from UserSession per call and passed next to the token to the
	 * user-scoped endpoints.
	 */
	private int getUserId() {
		return UserSession.getInstance().getUserId();
	}

	/**
	 * Registers itself as the refresh listener before building Retrofit, then assigns the
	 * inherited retrofit field; every method below obtains its UserService through createService
	 * from that point on.
	 */
	private XlinkServerApi() {
		clientConfig = new NetworkClient();
		clientConfig.setRefreshListener(this);
		Retrofit.Builder builder = new Retrofit.Builder();
		// A JVM system property can override the base URL; without it the built-in default address
		// is used.
		builder.baseUrl(System.getProperty("wifi108.xlink.url", "https://api2.xlink.cn/"));
		builder.client(clientConfig.getHttpClient());
		builder.addConverterFactory(GsonConverterFactory.create(clientConfig.getGson()));
		builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		retrofit = builder.build();
	}

	/**
	 * Returns a Call rather than an Observable so shouldRefreshToken can execute it synchronously;
	 * it sends the current access token together with a body holding the stored refresh token.
	 */
	private Call<RefreshTokenResponse> requestRefreshToken() {
		UserService userService = createService(UserService.class);
		RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(UserSession.getInstance().getRefreshToken());

		return userService.refreshToken(getAccessToken(), toJsonBody(refreshTokenRequest));
	}

	/**
	 * Blocks the calling thread on execute. Returns true only for HTTP 200 with a non-null body,
	 * after saving both new tokens; a 401, an empty body or an IOException returns false and
	 * leaves the stored tokens unchanged.
	 */
	@Override public boolean shouldRefreshToken() {
		try {

			retrofit2.Response<RefreshTokenResponse> response = requestRefreshToken().execute();

			if (response.code() == 200 && response.body() != null) {
				UserSession.getInstance().saveTokens(response.body().getAccess_token(), response.body().getRefresh_token());
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Posts the logout and splash navigation, with the refresh-failed message, to the main thread
	 * through MainHandler, so it runs there whichever thread invokes this callback.
	 */
	@Override public void onAuthFailed() {
		MainHandler.getInstance().post(new Runnable() {
			@Override public void run() {
				SessionNavigator.logoutAndOpenFlash(R.string.refresh_token_failed_tip);
			}
		});
	}

	/**
	 * 用户登陆接口
	 *
	 * @param account  可以是手机号、邮箱、用户名
	 * @param password 用户密码
	 */
	public Observable<LoginResponse> loginByPassword(String account, String password) {
		// Needs no token; the account field carries a phone number, email or user name as given.
		UserService userService = createService(UserService.class);
		// The same fixed app id string is sent by every unauthenticated request model in this
		// class.
		String appId = "YOUR_XLINK_APP_ID";
		LoginRequest loginRequest = new LoginRequest(appId, account, password);
		return userService.login(toJsonBody(loginRequest));
	}

	/**
	 * 第三方账号登陆接口
	 *
	 * @param appId    应用授权id
	 * @param type     授权类型
	 * @param authCode 授权码
	 * @param nick     用户昵称
	 * @return (LoginResponse)
	 */
	public Observable<LoginResponse> thirdPartyLogin(String appId, String type, String authCode, String nick) {
		// The fixed app id goes in first and the caller's appId travels as a separate field of
		// ThirdPartyLoginRequest; this posts to loginThird, unlike the two OAuth variants below.
		UserService userService = createService(UserService.class);
		String appId1 = "YOUR_XLINK_APP_ID";
		ThirdPartyLoginRequest foreignLoginRequest = new ThirdPartyLoginRequest(appId1, appId, type, authCode, nick);
		return userService.loginThird(toJsonBody(foreignLoginRequest));
	}

	/**
	 * 用户登录接口（第三方,oauth2.0）
	 *
	 * @param type     授权类型
	 * @param openId   第三方openId或uid、nick，激活用户和绑定第三方账号需要
	 * @param authCode 第三方返回的accessToken
	 * @param nick     用户昵称
	 * @return (LoginResponse)
	 */
	public Observable<LoginResponse> loginByOauth2(String type, String openId, String authCode, String nick) {
		// Posts to the same loginThirdForeign endpoint as loginByOauth1, but with the shorter
		// OAuth2 request shape.
		UserService userService = createService(UserService.class);
		String appId1 = "YOUR_XLINK_APP_ID";
		ForeignLoginByOath2Request foreignLoginRequest =
			new ForeignLoginByOath2Request(appId1, type, openId, authCode, nick);
		return userService.loginThirdForeign(toJsonBody(foreignLoginRequest));
	}

	/**
	 * 用户登陆接口（第三方,oauth1.0）
	 *
	 * @param appId    应用授权id
	 * @param type     授权类型
	 * @param openId   第三方openId或uid、nick，激活用户和绑定第三方账号需要
	 * @param authCode 第三方返回的accessToken
	 * @param nick     用户昵称
	 * @return (LoginResponse)
	 */
	public Observable<LoginResponse> loginByOauth1(String platform, String appId, String type, String openId, String authCode,
		String nick, String role, String real, String logo) {
		// The OAuth1 request carries extra platform, role, real and logo fields on top of the
		// OAuth2 ones.
		UserService userService = createService(UserService.class);
		String appId1 = "YOUR_XLINK_APP_ID";
		ForeignLoginByOath1Request foreignLoginRequest =
			new ForeignLoginByOath1Request(appId1, platform, appId, type, openId, authCode, nick, role, real, logo);
		return userService.loginThirdForeign(toJsonBody(foreignLoginRequest));
	}

	/**
	 * 获取图形验证码
	 *
	 * @param countryCode 国别码,中国为：+86
	 */
	public Observable<GetCaptchaResponse> getCaptcha(String countryCode) {
		// Sends the same GetCaptchaRequest as getCaptchaImage; only the endpoint differs (password
		// captcha here, register captcha there).
		UserService userService = createService(UserService.class);
		GetCaptchaRequest getCaptchaRequest = new GetCaptchaRequest("YOUR_XLINK_APP_ID", countryCode);
		return userService.getPasswordCaptcha(toJsonBody(getCaptchaRequest));
	}

	/**
	 * 获取图形验证码图片
	 *
	 * @param countryCode 国别码,中国为：+86
	 */
	public Observable<GetCaptchaResponse> getCaptchaImage(String countryCode) {
		UserService userService = createService(UserService.class);
		GetCaptchaRequest getCaptchaRequest = new GetCaptchaRequest("YOUR_XLINK_APP_ID", countryCode);
		return userService.getRegisterCaptcha(toJsonBody(getCaptchaRequest));
	}

	/**
	 * 获取短信验证码
	 *
	 * @param phone     手机号
	 * @param voiceCode 是否获取语音验证码
	 */
	public Observable<ResponseBody> getVerifyCode(String phone, String voiceCode) {
		// voiceCode is forwarded as a string unchanged; no token is needed since the user is not
		// yet registered.
		UserService userService = createService(UserService.class);
		GetVerifyCodeRequest request = new GetVerifyCodeRequest("YOUR_XLINK_APP_ID", phone, voiceCode);
		return userService.sendRegisterCode(toJsonBody(request));
	}

	/**
	 * 注册手机用户接口
	 *
	 * @param phone    手机号
	 * @param password 密码
	 * @param captcha  验证码
	 */
	public Observable<RegisterPhoneResponse> registerPhone(String phone, String password, String captcha) {
		UserService userService = createService(UserService.class);
		// The last flag is true only when the current locale equals Locale.CHINESE, which is
		// language "zh" with no country; a locale such as zh_CN does not equal it and yields
		// false.
		RegisterPhoneRequest request =
			new RegisterPhoneRequest(phone, "YOUR_XLINK_APP_ID", password, captcha,
				Locale.CHINESE.equals(LocaleUtils.getInstance().getLocale()));
		return userService.registerByPhone(toJsonBody(request));
	}

	/**
	 * 注册邮箱用户接口
	 *
	 * @param email    邮箱
	 * @param password 密码
	 */
	public Observable<RegisterMailResponse> registerMail(String email, String password) {
		UserService userService = createService(UserService.class);
		// Uses the same locale test as registerPhone for its last argument.
		RegisterMailRequest request =
			new RegisterMailRequest(email, "YOUR_XLINK_APP_ID", password,
				Locale.CHINESE.equals(LocaleUtils.getInstance().getLocale()));
		return userService.registerByMail(toJsonBody(request));
	}

	/**
	 * 绑定邮箱接口
	 *
	 * @param email
	 * @param userId
	 * @param captcha       验证码
	 */
	public Observable<ResponseBody> initEmail(String email, String userId, String captcha, String password) {
		UserService userService = createService(UserService.class);
		// The userId argument goes into the request body, while the user id passed to the endpoint
		// itself always comes from UserSession; the two are separate values.
		InitEmailRequest request = new InitEmailRequest(email, userId, captcha, password);
		return userService.initEmail(getAccessToken(), getUserId(), toJsonBody(request));
	}

	/**
	 * 绑定手机号接口
	 *
	 * @param captcha  验证码
	 * @param phoneNum 手机号(带国别码）
	 * @param password 密码
	 */
	public Observable<ResponseBody> initPhoneNum(String captcha, String phoneNum, String password, String userId) {
		UserService userService = createService(UserService.class);
		InitPhoneNumRequest request = new InitPhoneNumRequest(captcha, phoneNum, password, userId);
		return userService.initPhone(getAccessToken(), getUserId(), toJsonBody(request));
	}

	/**
	 * 用户更换绑定邮箱
	 *
	 * @param captcha 验证码
	 * @param email   邮箱
	 * @param pwd     密码
	 */
	public Observable<ResponseBody> changeEmail(String captcha, String email, String pwd) {
		UserService userService = createService(UserService.class);
		ChangeEmailRequest request = new ChangeEmailRequest(captcha, email, pwd);
		// Follows the authenticated pattern: token and session user id with the endpoint, new
		// values in the body.
		return userService.updateEmail(getAccessToken(), getUserId(), toJsonBody(request));
	}

	/**
	 * 用户更换绑定手机号接口
	 *
	 * @param captcha  验证码
	 * @param userId   新手机号,带国别码(+86)
	 * @param password 用户原手机号，带国别码(+86)
	 */
	public Observable<ResponseBody> changePhoneNum(String captcha, String userId, String password) {
		UserService userService = createService(UserService.class);
		ChangePhoneNumRequest request = new ChangePhoneNumRequest(captcha, userId, password);
		// The three arguments are forwarded to ChangePhoneNumRequest in the order received.
		return userService.updatePhone(getAccessToken(), getUserId(), toJsonBody(request));
	}

	/**
	 * 手机用户找回密码接口
	 *
	 * @param phoneNum    手机号,带国别码(+86)
	 * @param verifyCode 验证码
	 */
	public Observable<ResponseBody> resetPasswordByPhone(String phoneNum, String verifyCode) {
		UserService userService = createService(UserService.class);
		ForgetPhonePwdRequest request = new ForgetPhonePwdRequest("YOUR_XLINK_APP_ID", phoneNum, verifyCode);
		// Unauthenticated: sends the fixed app id, the phone number and the code to
		// requestPasswordResetCode.
		return userService.requestPasswordResetCode(toJsonBody(request));
	}

	/**
	 * 邮箱用户找回密码接口
	 *
	 * @param email 邮箱
	 */
	public Observable<ResponseBody> forgetMailPassword(String email) {
		UserService userService = createService(UserService.class);
		ForgetMailPwdRequest request = new ForgetMailPwdRequest("YOUR_XLINK_APP_ID", email);
		// Only the app id and email are sent; no code is supplied at this step.
		return userService.requestPasswordReset(toJsonBody(request));
	}

	/**
	 * 用户密码找回接口
	 *
	 * @param account  手机号,带国别码(+86)/邮箱
	 * @param captcha  验证码
	 * @param password 新密码
	 */
	public Observable<ResponseBody> findBackPassword(String account, String captcha, String password) {
		UserService userService = createService(UserService.class);
		FoundBackPwdRequest request = new FoundBackPwdRequest("YOUR_XLINK_APP_ID", account, captcha, password);
		// Completes a reset without a token, using the account plus captcha and the new password.
		return userService.foundBackPassword(toJsonBody(request));
	}

	/**
	 * 获取邮箱验证码接口
	 *
	 * @param type 验证类型
	 */
	public Observable<ResponseBody> getEmailVerifyCode(String type) {
		UserService userService = createService(UserService.class);
		GetEmailVerifyCodeRequest request = new GetEmailVerifyCodeRequest(type);
		// Only the verification type is in the body; the recipient is identified by the token and
		// session user id.
		return userService.sendEmailVerifyCode(getAccessToken(), getUserId(), toJsonBody(request));
	}

	/**
	 * 获取短信验证码接口
	 *
	 * @param type 验证类型（MODIFY_PASSWORD 修改密码（默认值）
	 *             BIND 绑定手机号
	 *             MODIFY_PHONE 修改手机号
	 *             UNBIND 解除手机号绑定）
	 */
	public Observable<ResponseBody> getSmsVerifyCode(String type) {
		UserService userService = createService(UserService.class);
		GetSmsVerifyCodeRequest request = new GetSmsVerifyCodeRequest(type);
		// Same shape as getEmailVerifyCode but for SMS; the type values listed above are passed
		// through unchecked.
		return userService.sendPhoneVerifyCode(getAccessToken(), getUserId(), toJsonBody(request));
	}

	/**
	 * 当前用户修改密码接口
	 *
	 * @param password 新密码
	 * @param verifyCode 验证码
	 */
	public Observable<ResponseBody> resetPassword(String password, String verifyCode) {
		UserService userService = createService(UserService.class);
		ResetPwdRequest request = new ResetPwdRequest(password, verifyCode);
		// Unlike most authenticated calls here, this one sends only the token, not the user id.
		return userService.resetPassword(getAccessToken(), toJsonBody(request));
	}

	/**
	 * 更改用户设置接口
	 *
	 * @param nickName 新昵称
	 */
	public Observable<ResponseBody> modifyNickName(String nickName) {
		UserService userService = createService(UserService.class);
		ModifyNickNameRequest request = new ModifyNickNameRequest(nickName);
		return userService.updateUser(getAccessToken(), getUserId(), toJsonBody(request));
	}

	/**
	 * 获取已授权设备列表接口
	 */

	public Observable<List<ShareDeviceInfoBean>> getSharedDevices() {
		UserService userService = createService(UserService.class);
		// Token only; no paging or user id argument.
		return userService.getShareDevices(getAccessToken());
	}

	/**
	 * 解除绑定，取消授权接口
	 *
	 * @param deviceId 设备id
	 */
	public Observable<ResponseBody> unbindDevice(String deviceId) {

		UserService userService = createService(UserService.class);
		// The device id is passed directly to the endpoint rather than in a JSON body.
		return userService.deleteShareDevice(getAccessToken(), deviceId);
	}

	/**
	 * 获取用户信息
	 */

	public Observable<UserInfoBean> getUserInfo() {
		UserService userService = createService(UserService.class);
		return userService.getUserInfo(getAccessToken(), getUserId());
	}

	/**
	 * 修改头像
	 *
	 * @param imgContent 图片内容
	 */
	public Observable<UploadHeadResponse> uploadHead(byte[] imgContent) {
		UserService userService = createService(UserService.class);

		// Sends the raw image bytes as the body with "jpeg" as the separate type argument.
		return userService
			.uploadAvatar(getAccessToken(), "jpeg", RequestBody.create(MediaType.parse("application/json"), imgContent));
	}

	/**
	 * 用户订阅过的设备列表接口
	 */
	public Observable<List<SubscribeDeviceBean>> getSubscribedDevices(int page) {
		UserService userService = createService(UserService.class);
		// Filters each page in place: the loop decrements i after a removal so the element that
		// shifts into slot i is checked too. Example with [A unknown, B unknown, C known]: i=0
		// removes A, i goes back to 0, B is removed, then C is kept. An empty page passes through
		// as an empty list.
		return userService.getSubscribedDevices(getAccessToken(), page)
			.flatMap(new Function<List<SubscribeDeviceBean>, ObservableSource<? extends List<SubscribeDeviceBean>>>() {
				@Override public ObservableSource<? extends List<SubscribeDeviceBean>> apply(List<SubscribeDeviceBean> devices)
					throws Exception {

					//remove the devices whose product id is not known locally
					for (int i = 0; i < devices.size(); i++) {
						// A device is kept only if its product id appears in
						// ProviderAuthority.keys.
						if (!ArrayUtils.contains(ProviderAuthority.keys, devices.get(i).getProduct_id())) {
							devices.remove(i);
							i--;
						}
					}

					// Re-emits the filtered list as a single item followed by completion, so each
					// subscription yields exactly one list for the requested page.
					return Observable.create(new ObservableOnSubscribe<List<SubscribeDeviceBean>>() {
						@Override public void subscribe(ObservableEmitter<List<SubscribeDeviceBean>> emitter) throws Exception {
							emitter.onNext(devices);
							emitter.onComplete();
						}
					});
				}
			});
	}

	/**
	 * 取消订阅设备接口
	 */
	public Observable<ResponseBody> unsubscribeDevice(int productId) {

		UserService userService = createService(UserService.class);
		// The product id travels in the JSON body together with the session token and user id.
		UnSubscribeDeviceRequest request = new UnSubscribeDeviceRequest(productId);
		return userService.unsubscribeDevice(getAccessToken(), getUserId(), toJsonBody(request));
	}

	//设备分享相关api

	/**
	 * 生成设备二维码接口
	 *
	 * @param deviceId    设备id
	 * @param description 说明信息
	 */
	public Observable<ShareDeviceResponse> getDeviceShareQrCode(int deviceId, String description) {
		// QR code share: null account, mode "qrcode" and 1800 as the fourth argument, where
		// shareDeviceToApp passes an account, "app" and 4 * 60 * 60 = 14400.
		ShareDeviceRequest request = new ShareDeviceRequest(deviceId, null, "qrcode", 1800, description);
		UserService userService = createService(UserService.class);
		return userService.shareDevice(getAccessToken(), toJsonBody(request));
	}

	/**
	 * 根据邮箱或手机号分享设备接口
	 *
	 * @param accountInfo 用户的账号信息(手机号或邮箱)
	 * @param summary     说明信息
	 */
	public Observable<ShareDeviceResponse> shareDeviceToApp(int deviceId, String accountInfo, String summary) {
		ShareDeviceRequest request = new ShareDeviceRequest(deviceId, accountInfo, "app", 4 * 60 * 60, summary);
		UserService userService = createService(UserService.class);
		return userService.shareDevice(getAccessToken(), toJsonBody(request));
	}

	/**
	 * 接受设备授权接口
	 *
	 * @param authId 授权id
	 */
	public Observable<ResponseBody> acceptDeviceShare(String authId) {

		UserService userService = createService(UserService.class);
		AcceptDeviceShareRequest request = new AcceptDeviceShareRequest(authId);
		// Accept, deny and cancel below each wrap the authorization id in their own request model
		// and send it with the token only.
		return userService.acceptShareDevice(getAccessToken(), toJsonBody(request));
	}

	/**
	 * 拒绝设备授权接口
	 *
	 * @param authId 授权id
	 */
	public Observable<ResponseBody> denyDeviceShare(String authId) {
		UserService userService = createService(UserService.class);
		DenyDeviceShareRequest request = new DenyDeviceShareRequest(authId);
		return userService.denyShareDevice(getAccessToken(), toJsonBody(request));
	}

	/**
	 * 取消设备授权接口
	 *
	 * @param authId 授权id
	 */
	public Observable<ResponseBody> cancelDeviceShare(String authId) {
		UserService userService = createService(UserService.class);
		CancelDeviceShareRequest request = new CancelDeviceShareRequest(authId);
		return userService.cancelShareDevice(getAccessToken(), toJsonBody(request));
	}
}
