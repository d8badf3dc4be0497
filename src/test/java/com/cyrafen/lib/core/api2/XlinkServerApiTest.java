/*
 * Drives XlinkServerApi against the XlinkCloud returned by XlinkCloud.shared(), under Robolectric.
 * The tests cover registering by phone and by mail, password login, the automatic refresh of an
 * expired access token, and logging out when that refresh is refused. A further test makes a raw
 * OkHttp call through NetworkClient to a local HttpServer that answers 502 with plain text. setUp
 * clears the UserSession before each test, so tests that need a session store the login response
 * and tokens themselves. Failures are read by subscribing with test() and waiting up to ten
 * seconds for the first error.
 */
package com.cyrafen.lib.core.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrafen.lib.core.model.server.xlink.exception.XlinkException;
import com.cyrafen.lib.core.model.server.xlink.response.LoginResponse;
import com.cyrafen.lib.core.session.UserSession;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import retrofit2.HttpException;

import standin.XlinkCloud;

@RunWith(RobolectricTestRunner.class)
public class XlinkServerApiTest {
    private XlinkCloud cloud;
    private XlinkServerApi api;

    @Before
    public void setUp() throws Exception {
        cloud = XlinkCloud.shared();
        api = XlinkServerApi.getInstance();
        UserSession.getInstance().clearSession();
    }

    @Test
    public void phoneAccountRegistersWithCaptchaAndCodeThenLogsInAndWrongPasswordIsRefused() {
        // Gives each run a new phone number by appending nanoTime mod 100000000 to 138; there is
        // no zero padding, so a remainder of 12345 gives "13812345".
        String phone = "138" + System.nanoTime() % 100000000L;
        // Asking for a code with an empty captcha must fail with this error code. Only after that
        // does the test fetch the captcha image and ask again with the captcha the cloud recorded
        // for this phone.
        assertEquals(4001154, errorCode(api.getVerifyCode(phone, "")));
        api.getCaptchaImage(phone).blockingFirst();
        api.getVerifyCode(phone, cloud.lastCaptcha(phone)).blockingFirst();
        api.registerPhone(phone, "secret12", cloud.lastCode(phone)).blockingFirst();

        LoginResponse login = api.loginByPassword(phone, "secret12").blockingFirst();
        assertEquals(cloud.userId(phone), login.getUser_id());
        // A password one character off the registered one must fail with this other error code.
        assertEquals(4001007, errorCode(api.loginByPassword(phone, "secret13")));
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnItsOwn() {
        String mail = "user" + System.nanoTime() + "@example.com";
        api.registerMail(mail, "secret12").blockingFirst();
        LoginResponse login = api.loginByPassword(mail, "secret12").blockingFirst();
        // setUp cleared the session, so the login and both tokens are stored here before any call
        // that needs them.
        UserSession.getInstance().saveLoginResponse(login, false);
        UserSession.getInstance().saveTokens(login.getAccess_token(), login.getRefresh_token());

        // Once the cloud expires the tokens, getUserInfo can only return the mail if the API
        // refreshes them itself; the assertNotEquals then shows that the session holds a new
        // access token.
        cloud.expireTokens(login.getUser_id());
        assertEquals(mail, api.getUserInfo().blockingFirst().getEmail());
        assertNotEquals(login.getAccess_token(), UserSession.getInstance().getAccessToken());
    }

    @Test
    public void refusedRefreshLogsTheUserOut() {
        String mail = "user" + System.nanoTime() + "@example.com";
        // Adds the user directly to the cloud, without the registration call.
        cloud.addUser(mail, "secret12");
        LoginResponse login = api.loginByPassword(mail, "secret12").blockingFirst();
        UserSession.getInstance().saveLoginResponse(login, false);
        // Stores a refresh token the cloud does not know, so the refresh that follows expiry is
        // refused.
        UserSession.getInstance().saveTokens(login.getAccess_token(), "not-a-refresh-token");

        cloud.expireTokens(login.getUser_id());
        // The error is captured before the main looper is idled; isLoggedIn is checked only after
        // the idle, so any logout posted to that looper has run.
        Throwable error = api.getUserInfo().test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        // the caller still reads the refused call's own answer
        assertEquals(403, ((HttpException) error).code());
    }

    @Test
    public void anErrorAnswerThatIsNotXlinkJsonReachesTheCallerWhole() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress() for the
        // URL.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "Bad Gateway".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        try {
            NetworkClient client = new NetworkClient();
            // The client gets the API as its refresh listener, and the 502 with a plain-text body
            // must still reach the caller with its status and body intact.
            client.setRefreshListener(api);
            Response response = client.getHttpClient().newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + proxy.getAddress().getPort() + "/").build()).execute();
            assertEquals(502, response.code());
            assertEquals("Bad Gateway", response.body().string());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            proxy.stop(0);
        }
    }

    private static int errorCode(Observable<?> call) {
        Throwable error = call.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        // Casts the first error to XlinkException, so a call that fails in any other way makes
        // this throw ClassCastException instead of returning a code.
        return ((XlinkException) error).getError().getCode();
    }
}
