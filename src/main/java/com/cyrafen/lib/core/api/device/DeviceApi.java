/*
 * Client for the device cloud. Each public method packs its arguments, usually with the logged-in
 * user's code, into a request bean and wraps it with an operation name into one JSON body. That
 * body is posted through a DeviceService proxy from ServiceProxy. The constructor fills the
 * inherited retrofit field, which createService needs before any call. The body is built when a
 * method is called, but nothing is sent until the returned Observable is subscribed.
 */
package com.cyrafen.lib.core.api.device;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.lib.core.api.ServiceProxy;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.smartbox.TaoRequestObject;
import com.cyrafen.lib.core.model.server.smartbox.request.AddDeviceDataBean;
import com.cyrafen.lib.core.model.server.smartbox.request.AddGatewayDataBean;
import com.cyrafen.lib.core.model.server.smartbox.request.DelDeviceDataBean;
import com.cyrafen.lib.core.model.server.smartbox.request.DelGatewayDataBean;
import com.cyrafen.lib.core.model.server.smartbox.request.GetProductIdDataBean;
import com.cyrafen.lib.core.model.server.smartbox.request.QueryDeviceDataBean;
import com.cyrafen.lib.core.model.server.smartbox.request.QueryGatewayDataBean;
import com.cyrafen.lib.core.model.server.smartbox.request.UpdateDeviceInfoDataBean;
import com.cyrafen.lib.core.model.server.smartbox.response.AddDeviceInfoResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.AddGatewayResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.GetProductIdResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.QueryDeviceInfoResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.QueryGatewayResponse;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class DeviceApi extends ServiceProxy {
    private Gson gson;

    /**
     * Private so callers must use getInstance. The base address comes from the setting
     * wifi108.smartbox.url, with the cloud's own address as the default.
     */
    private DeviceApi() {
        GsonBuilder jsonBuilder = new GsonBuilder();
        // Lenient parsing lets Gson accept loosely formed JSON from the server instead of
        // throwing.
        jsonBuilder.setLenient();
        gson = jsonBuilder.create();
        // The logger lambda is empty, so body-level log lines are built for every request but
        // written nowhere.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(logging);
        // All three timeouts are 10 seconds, shorter than the 30-second read timeout of the api2
        // NetworkClient.
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("wifi108.smartbox.url", "https://api.cloud.example:17786/"));
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = retrofitBuilder.build();

    }

    public static DeviceApi getInstance() {
        return InstanceProvider.get(DeviceApi.class);
    }

    /**
     * The data is turned into JSON text first and given to TaoRequestObject together with the
     * operation name. That wrapper is serialized again and sent as application/json, so the server
     * reads the operation from the body, not from the URL.
     */
    private RequestBody buildRequestBody(String method, Object data) {
        TaoRequestObject taoRequestObject =
                new TaoRequestObject(method, gson.toJson(data));
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(taoRequestObject));
    }

    public String getUserId() {
        // Read on every request, so each call uses whichever user the session holds at that
        // moment.
        return UserSession.getInstance().getUserCode();
    }


    public Observable<AddDeviceInfoResponse> addSubDevice(AddDeviceDataBean addDeviceDataBean) {
        // The caller's bean is sent as given, and unlike the other methods no user code is added
        // here.
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.addsubdevice", addDeviceDataBean);
        // createService builds a fresh proxy each time, while the DeviceService implementation
        // behind it comes from the shared cache.
        return createService(DeviceService.class).addSubDevice(body);
    }

    public Observable<QueryDeviceInfoResponse> querySubDevices(String gatewayid) {
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.selectsubdevice",
                new QueryDeviceDataBean(gatewayid, getUserId()));
        return createService(DeviceService.class).queryDeviceInfo(body);
    }

    public Observable<ResponseBody> deleteSubDevice(long gatewayId, String deviceId) {
        // The gateway id is sent as its decimal text, so 42 becomes "42", whereas deleteGateway
        // passes its long id to its bean unconverted.
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.delsubdevice",
                new DelDeviceDataBean(getUserId(),Long.toString(gatewayId),deviceId));
        return createService(DeviceService.class).deleteSubDevice(body);
    }

    public Observable<ResponseBody> updateSubDevice(String gatewayId, String subdeviceId, String name) {
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.updatesubdevice",
                new UpdateDeviceInfoDataBean(getUserId(), gatewayId, subdeviceId, name));
        return createService(DeviceService.class).updateSubDevice(body);
    }

    public Observable<GetProductIdResponse> addProduct(String productKey, String productName, String deviceType, String subDomainUrl) {
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.addproduct",
                new GetProductIdDataBean(productKey, getUserId(), productName, deviceType, subDomainUrl));
        return createService(DeviceService.class).addProduct(body);
    }

    public Observable<QueryGatewayResponse> queryGateways() {
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.selectmacdevice",
                new QueryGatewayDataBean(getUserId()));
        return createService(DeviceService.class).queryGateways(body);
    }

    public Observable<AddGatewayResponse> addGateway(Context context, DeviceBean deviceBean) {
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.addmacdevice",
                new AddGatewayDataBean(getUserId(), deviceBean.getXDevice().getId(), deviceBean.getName(context)));
        return createService(DeviceService.class).addGateway(body);
    }

    public Observable<ResponseBody> deleteGateway(long deviceId) {
        RequestBody body = buildRequestBody("ysnetwork.base.user.device.deldevice",
                new DelGatewayDataBean(getUserId(), deviceId));
        return createService(DeviceService.class).deleteGateway(body);
    }
}
