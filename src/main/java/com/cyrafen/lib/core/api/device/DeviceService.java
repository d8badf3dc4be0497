/*
 * Retrofit interface for the device cloud. Every method posts a prebuilt body to the same
 * openapi/rest path, so the operation is chosen by the name inside the body, not by the URL. The
 * methods differ only in the type Gson parses the reply into.
 */
package com.cyrafen.lib.core.api.device;

import com.cyrafen.lib.core.model.server.smartbox.response.AddDeviceInfoResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.AddGatewayResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.GetProductIdResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.QueryDeviceInfoResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.QueryGatewayResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceService {

    @POST("openapi/rest")
    Observable<QueryDeviceInfoResponse> queryDeviceInfo(@Body RequestBody body);

    /**
     * ResponseBody results skip Gson, so the caller reads the raw reply and is responsible for
     * closing it.
     */
    @POST("openapi/rest")
    Observable<ResponseBody> deleteGateway(@Body RequestBody body);

    @POST("openapi/rest")
    Observable<GetProductIdResponse> addProduct(@Body RequestBody body);

    @POST("openapi/rest")
    Observable<QueryGatewayResponse> queryGateways(@Body RequestBody body);

    @POST("openapi/rest")
    Observable<ResponseBody> updateSubDevice(@Body RequestBody body);

    @POST("openapi/rest")
    Observable<AddGatewayResponse> addGateway(@Body RequestBody body);

    @POST("openapi/rest")
    Observable<AddDeviceInfoResponse> addSubDevice(@Body RequestBody body);

    @POST("openapi/rest")
    Observable<ResponseBody> deleteSubDevice(@Body RequestBody body);

}
