/*
 * Builds one OkHttpClient with body logging, an auth-error interceptor and 10, 30 and 15 second
 * connect, read and write timeouts, plus a lenient Gson, and exposes both to other api2 code. The
 * interceptor checks each non-200 reply for an XlinkException body. Depending on the error code,
 * it asks the RefreshListener to refresh and resends once, reports an auth failure, or throws.
 * Without a listener, error replies pass through unchanged.
 */
package com.cyrafen.lib.core.api2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkException;
import com.orhanobut.logger.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

public class NetworkClient {

    private final OkHttpClient httpClient;
    private Gson gson;

    /**
     * Read on each intercepted reply, so it may be set after the client is built.
     */
    private RefreshListener refreshListener;

    public NetworkClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(logging);
        clientBuilder.addInterceptor(new AuthInterceptor());
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        httpClient = clientBuilder.build();
        GsonBuilder jsonBuilder = new GsonBuilder();
        jsonBuilder.setLenient();
        gson = jsonBuilder.create();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public Gson getGson() {
        return gson;
    }

    public class AuthInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws java.io.IOException {
            Response response = chain.proceed(chain.request());
            // Any status other than 200 is read as an error body. Reading it uses up the response
            // body, so the caller gets a copy; a body that is not an xlink error goes back as it is.
            if (response.code() != 200) {
                String body = response.body().string();
                // response.body() here still refers to the consumed body, so only its content type
                // is reused, paired with the buffered text.
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
                XlinkException exception;
                try {
                    exception = gson.fromJson(body, XlinkException.class);
                } catch (JsonParseException e) {
                    exception = null;
                }
                // Bodies that are not JSON, or that have no error object, come back as ordinary
                // responses for the caller to handle.
                if (exception == null || exception.getError() == null) {
                    return response;
                }
                Logger.t("http").d(exception.getError().getCode() + "    " + exception.getError().getMsg(), new Object[0]);
                if (refreshListener != null) {
                    // Trace: code 4031021 with shouldRefreshToken returning true resends once with
                    // the session's current Access-Token and returns that reply, which this
                    // interceptor does not inspect again. If shouldRefreshToken returns false,
                    // control drops to onAuthFailed.
                    if (exception.getError().getCode() == 4031021) {
                        if (refreshListener.shouldRefreshToken()) {
                            // Retry the request with the refreshed access token
                            Request.Builder requestBuilder = chain.request().newBuilder();
                            requestBuilder.header("Access-Token", UserSession.getInstance().getAccessToken());
                            return chain.proceed(requestBuilder.build());
                        }
                    } else if (4031022 != exception.getError().getCode() && 4001010 != exception.getError().getCode()) {
                        throw exception;
                    }
                    refreshListener.onAuthFailed();
                }
            }
            return response;
        }

    }

    public interface RefreshListener {

        /**
         * Returning true makes the interceptor resend with UserSession's access token, so the new
         * token has to be stored there before returning.
         */
        boolean shouldRefreshToken();

        void onAuthFailed();

    }
}
