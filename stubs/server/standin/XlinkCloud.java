package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the xlink cloud (sign-in and device sharing): the HTTP API that UserService
 * declares, on 127.0.0.1, with users, tokens, captchas, verification codes, avatars,
 * subscriptions and shares kept in memory; XlinkCloudPush is its SDK connection. Tests point the
 * app at it with {@link #shared()} (or start() and applySettings()) and act as the other party
 * through the public helpers.
 */
public final class XlinkCloud {
    /** The product id the app knows (ProviderAuthority.keys). */
    public static final String PRODUCT_ID = "160fa8b476f503e9160fa8b476f57801";
    private static final long TOKEN_LIFE_SECONDS = 7200;
    private static XlinkCloud shared;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer http;
    private XlinkCloudPush push;

    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    /** Last verification code (SMS or e-mail) sent to each phone number or address. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Boolean> resetMails = new HashMap<>();
    private final Map<Integer, Device> devices = new HashMap<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private final Map<Integer, byte[]> avatars = new HashMap<>();
    private int nextUserId = 100001;
    private int nextDeviceId = 5001;

    static final class User {
        int id;
        String phone;
        String email;
        String password;
        String nickname = "";
        String avatar = "";
        String authorize;
        String thirdParty;
        /** device id -> source (1 subscribed, 2 received through a share) */
        final Map<Integer, Integer> subs = new LinkedHashMap<>();

        String account() {
            return phone != null ? phone : email;
        }
    }

    private static final class Token {
        final int userId;
        boolean expired;
        boolean replaced;

        Token(int userId) {
            this.userId = userId;
        }
    }

    private static final class Device {
        int id;
        String mac;
        String productId = PRODUCT_ID;
        int accessKey;
        boolean online = true;
    }

    private static final class Share {
        String inviteCode;
        int fromId;
        int toId;
        String mode;
        int deviceId;
        String extend;
        String authority;
        long genDate;
        long expireDate;
        String state = "pending";
    }

    /** An error answer: HTTP status code / 10000 with {"error":{"code":..,"msg":..}}. */
    public static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- life cycle and test API

    /** Starts the HTTP API and the SDK connection on free ports of 127.0.0.1. */
    public static XlinkCloud start() throws IOException {
        XlinkCloud cloud = new XlinkCloud();
        cloud.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.http.createContext("/", cloud::handle);
        cloud.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "xlink-cloud-http");
            t.setDaemon(true);
            return t;
        }));
        cloud.http.start();
        cloud.push = new XlinkCloudPush(cloud);
        return cloud;
    }

    /** One running stand-in for the whole test run, with the settings pointing at it. */
    public static synchronized XlinkCloud shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        shared.applySettings();
        return shared;
    }

    /** Points the app at this stand-in: wifi108.xlink.url and wifi108.xlink.cloud. */
    public void applySettings() {
        System.setProperty("wifi108.xlink.url", baseUrl());
        System.setProperty("wifi108.xlink.cloud", cloudAddress());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** host:port of the SDK connection. */
    public String cloudAddress() {
        return "127.0.0.1:" + push.port();
    }

    public void stop() {
        http.stop(0);
        push.stop();
    }

    /** The last SMS or e-mail code sent to this phone number or address (null if none). */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    /** The text of the last image captcha shown for this phone number. */
    public synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    /** Follows the link of the password-reset mail: false when no such mail was sent. */
    public synchronized boolean resetPasswordByMail(String email, String newPassword) {
        if (resetMails.remove(email) == null) {
            return false;
        }
        findByAccount(email).password = newPassword;
        return true;
    }

    /** Registers an account (phone number or e-mail) as another user of the cloud would. */
    public synchronized int addUser(String account, String password) {
        User user = newUser();
        if (account.contains("@")) {
            user.email = account;
        } else {
            user.phone = account;
        }
        user.password = password;
        user.nickname = account;
        return user.id;
    }

    /** Id of the user with this phone number or e-mail address, -1 if none. */
    public synchronized int userId(String account) {
        User user = findByAccount(account);
        return user == null ? -1 : user.id;
    }

    /** Lets every access token of the user expire: the next call answers 4031021. */
    public synchronized void expireTokens(int userId) {
        for (Token token : tokens.values()) {
            if (token.userId == userId) {
                token.expired = true;
            }
        }
    }

    /** Adds a device with this MAC address to the user's subscribed devices; returns its id. */
    public synchronized int addDevice(int userId, String mac) {
        Device device = new Device();
        device.id = nextDeviceId++;
        device.mac = mac;
        device.accessKey = 100000 + random.nextInt(900000);
        devices.put(device.id, device);
        users.get(userId).subs.put(device.id, 1);
        return device.id;
    }

    public synchronized boolean isSubscribed(int userId, int deviceId) {
        return users.get(userId).subs.containsKey(deviceId);
    }

    /** The user shares a device with an account; the invitee is notified. Returns the code. */
    public synchronized String share(int fromUserId, int deviceId, String toAccount) throws Fail {
        return share(users.get(fromUserId), deviceId, "app", toAccount, 14400, devices.get(deviceId).productId).inviteCode;
    }

    /** The user makes a QR-code share of a device; returns the invite code. */
    public synchronized String shareByQrCode(int fromUserId, int deviceId) throws Fail {
        return share(users.get(fromUserId), deviceId, "qrcode", null, 1800, devices.get(deviceId).productId).inviteCode;
    }

    /** The user answers an invitation; the sharer is notified. */
    public synchronized void answerShare(int userId, String inviteCode, boolean accept) throws Fail {
        if (accept) {
            accept(users.get(userId), inviteCode);
        } else {
            deny(users.get(userId), inviteCode);
        }
    }

    /** The sharer withdraws a share. */
    public synchronized void cancelShare(int fromUserId, String inviteCode) throws Fail {
        cancel(users.get(fromUserId), inviteCode);
    }

    /** Another party removes the user's subscription to a device; the user is notified. */
    public synchronized void unsubscribe(int userId, int deviceId) {
        users.get(userId).subs.remove(deviceId);
        notifySubscription(userId, 0, deviceId);
    }

    /** The controller's key was reset (unbound): no user holds it any more, and each is notified. */
    public synchronized void resetDevice(int deviceId) {
        for (User user : users.values()) {
            if (user.subs.containsKey(deviceId)) {
                unsubscribe(user.id, deviceId);
            }
        }
    }

    /** The device goes on- or offline; its subscribers are notified. */
    public synchronized void setOnline(int deviceId, boolean online) {
        devices.get(deviceId).online = online;
        JsonObject msg = new JsonObject();
        msg.addProperty("device_id", deviceId);
        msg.addProperty("operator", 0);
        msg.addProperty("type", online ? "online" : "offline");
        for (User user : users.values()) {
            if (user.subs.containsKey(deviceId)) {
                push.notify(user.id, 5, 0, msg.toString());
            }
        }
    }

    // ---------------------------------------------------------------- used by XlinkCloudPush

    synchronized boolean checkAuthorize(int userId, String key) {
        User user = users.get(userId);
        return user != null && user.authorize != null && user.authorize.equals(key);
    }

    synchronized void subscribe(int userId, int deviceId, String mac, String productId, int subKey) {
        Device device = devices.computeIfAbsent(deviceId, id -> new Device());
        device.id = deviceId;
        device.mac = mac;
        device.productId = productId;
        device.accessKey = subKey;
        if (users.containsKey(userId)) {
            users.get(userId).subs.putIfAbsent(deviceId, 1);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final Pattern USER_PATH = Pattern.compile("v2/user/(\\d+)(/.*)?");

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        String type = "application/json";
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("captcha/") || path.startsWith("avatar/")) {
                answer = image(path);
                type = path.startsWith("captcha/") ? "image/png" : "image/jpeg";
            } else {
                Object result;
                synchronized (this) {
                    result = route(exchange.getRequestMethod(), path,
                            exchange.getRequestHeaders().getFirst("Access-Token"), raw);
                }
                answer = (result == null ? "{}" : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail | RuntimeException e) {
            Fail fail = e instanceof Fail ? (Fail) e : new Fail(4001001, "bad request: " + e);
            status = fail.code / 10000;
            JsonObject error = new JsonObject();
            error.addProperty("code", fail.code);
            error.addProperty("msg", fail.getMessage());
            JsonObject body = new JsonObject();
            body.add("error", error);
            answer = body.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private Object route(String method, String path, String token, byte[] raw) throws Fail {
        JsonObject body = new JsonObject();
        if (!path.equals("v2/user/avatar/upload") && raw.length > 0) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        switch (method + " " + path) {
            case "POST v2/user_auth":
                return login(str(body, "email"), str(body, "password"));
            case "POST v2/user_auth_third":
            case "POST v2/user_auth_third_foreign":
                return thirdPartyLogin(str(body, "source"), str(body, "open_id"), str(body, "access_token"), str(body, "name"));
            case "POST v2/user/token/refresh":
                return refresh(token, str(body, "refresh_token"));
            case "POST v2/user_register/captcha":
            case "POST v2/user/password/captcha":
                return captcha(str(body, "phone"));
            case "POST v2/user_register/verifycode":
                checkCaptcha(str(body, "phone"), str(body, "captcha"));
                if (findByAccount(str(body, "phone")) != null) throw new Fail(4001005, "phone already registered");
                return sendCode(str(body, "phone"));
            case "POST v2/user_register":
                return register(body);
            case "POST v2/user/password/forgot":
                return forgot(body);
            case "POST v2/user/password/foundback":
                return foundBack(str(body, "phone"), str(body, "verifycode"), str(body, "new_password"));
            case "PUT v2/user/password/reset":
                return resetPassword(auth(token), str(body, "old_password"), str(body, "new_password"));
            case "POST v2/user/avatar/upload":
                return uploadAvatar(auth(token), raw);
            case "POST v2/share/device":
                return shareAnswer(share(auth(token), body.get("device_id").getAsInt(), str(body, "mode"),
                        str(body, "user"), body.get("expire").getAsInt(), str(body, "extend")));
            case "GET v2/share/device/list":
                return shareList(auth(token));
            case "POST v2/share/device/accept":
                accept(auth(token), str(body, "invite_code"));
                return null;
            case "POST v2/share/device/deny":
                deny(auth(token), str(body, "invite_code"));
                return null;
            case "POST v2/share/device/cancel":
                cancel(auth(token), str(body, "invite_code"));
                return null;
            default:
                if (method.equals("DELETE") && path.startsWith("v2/share/device/delete/")) {
                    delete(auth(token), path.substring("v2/share/device/delete/".length()));
                    return null;
                }
                Matcher m = USER_PATH.matcher(path);
                if (m.matches()) {
                    User user = auth(token);
                    if (user.id != Integer.parseInt(m.group(1))) throw new Fail(4031007, "private data");
                    return userRoute(method + " " + (m.group(2) == null ? "" : m.group(2)), user, body);
                }
                throw new Fail(4041001, "url not found");
        }
    }

    private Object userRoute(String call, User user, JsonObject body) throws Fail {
        switch (call) {
            case "GET ":
                return userInfo(user);
            case "PUT ":
                if (body.has("nickname")) user.nickname = str(body, "nickname");
                return null;
            case "GET /subscribe/devices":
                return subscribedDevices(user);
            case "POST /unsubscribe":
                if (user.subs.remove(body.get("device_id").getAsInt()) == null) {
                    throw new Fail(4001034, "device not subscribed");
                }
                notifySubscription(user.id, user.id, body.get("device_id").getAsInt());
                return null;
            case "POST /phone/sms_verifycode":
                return sendCode(str(body, "phone"));
            case "POST /email_verifycode":
                return sendCode(str(body, "email"));
            case "POST /init_phone":
            case "PUT /phone":
                return bind(user, "phone", body);
            case "POST /init_email":
            case "PUT /email":
                return bind(user, "email", body);
            default:
                throw new Fail(4041001, "url not found");
        }
    }

    // ---------------------------------------------------------------- accounts

    private User newUser() {
        User user = new User();
        user.id = nextUserId++;
        users.put(user.id, user);
        return user;
    }

    private User findByAccount(String account) {
        for (User user : users.values()) {
            if (account != null && (account.equals(user.phone) || account.equalsIgnoreCase(String.valueOf(user.email)))) {
                return user;
            }
        }
        return null;
    }

    private User auth(String accessToken) throws Fail {
        Token token = accessToken == null ? null : tokens.get(accessToken);
        if (token == null) throw new Fail(4031003, "invalid Access-Token");
        if (token.expired) throw new Fail(4031021, "Access-Token expired");
        if (token.replaced) throw new Fail(4031022, "Access-Token refreshed");
        return users.get(token.userId);
    }

    private JsonObject login(String account, String password) throws Fail {
        User user = findByAccount(account);
        if (user == null) throw new Fail(4041011, "user not found");
        if (user.password == null || !user.password.equals(password)) throw new Fail(4001007, "wrong password");
        return issueTokens(user);
    }

    private JsonObject thirdPartyLogin(String source, String openId, String accessToken, String name) throws Fail {
        if (isEmpty(openId) || isEmpty(accessToken)) throw new Fail(4001059, "third-party user not verified");
        String key = source + ":" + openId;
        User user = null;
        for (User it : users.values()) {
            if (key.equals(it.thirdParty)) user = it;
        }
        if (user == null) {
            user = newUser();
            user.thirdParty = key;
            user.nickname = isEmpty(name) ? openId : name;
        }
        return issueTokens(user);
    }

    private JsonObject issueTokens(User user) {
        user.authorize = hex(16);
        JsonObject answer = newTokens(user.id);
        answer.addProperty("authorize", user.authorize);
        answer.addProperty("user_id", user.id);
        answer.addProperty("expire_in", TOKEN_LIFE_SECONDS);
        return answer;
    }

    private JsonObject newTokens(int userId) {
        String access = hex(16);
        String refresh = hex(16);
        tokens.put(access, new Token(userId));
        refreshTokens.put(refresh, userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("refresh_token", refresh);
        return answer;
    }

    private JsonObject refresh(String oldAccess, String refreshToken) throws Fail {
        Integer userId = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (userId == null) throw new Fail(4001010, "invalid refresh token");
        Token old = oldAccess == null ? null : tokens.get(oldAccess);
        if (old != null && !old.expired) old.replaced = true;
        JsonObject answer = newTokens(userId);
        answer.addProperty("expire_in", String.valueOf(TOKEN_LIFE_SECONDS));
        return answer;
    }

    private JsonObject register(JsonObject body) throws Fail {
        String phone = str(body, "phone");
        String email = str(body, "email");
        if (findByAccount(phone != null ? phone : email) != null) {
            throw phone != null ? new Fail(4001005, "phone already registered") : new Fail(4001006, "e-mail already registered");
        }
        if (phone != null) checkCode(phone, str(body, "verifycode"), 4001003, 4001004);
        User user = newUser();
        user.phone = phone;
        user.email = email;
        user.password = str(body, "password");
        user.nickname = str(body, "nickname") == null ? "" : str(body, "nickname");
        JsonObject answer = new JsonObject();
        if (phone != null) {
            answer.addProperty("phone", phone);
        } else {
            codes.put(email, digits(6)); // the activation mail
            answer.addProperty("email", email);
            answer.addProperty("status", "activation mail sent");
        }
        return answer;
    }

    private JsonObject captcha(String phone) {
        captchas.put(phone, digits(4));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", baseUrl() + "captcha/" + phone + "-" + hex(4) + ".png");
        return answer;
    }

    private void checkCaptcha(String phone, String captcha) throws Fail {
        if (isEmpty(captcha)) throw new Fail(4001154, "image captcha needed");
        String expected = captchas.get(phone);
        if (expected == null) throw new Fail(4001155, "unknown image captcha");
        if (!expected.equalsIgnoreCase(captcha)) throw new Fail(4001156, "wrong image captcha");
        captchas.remove(phone);
    }

    private Object sendCode(String account) {
        // The code is only kept in memory, where lastCode can read it; no SMS or e-mail is sent,
        // whereas the real service delivers the code to the phone number or address.
        codes.put(account, digits(6));
        return null;
    }

    private void checkCode(String account, String code, int missing, int wrong) throws Fail {
        String expected = codes.get(account);
        if (expected == null) throw new Fail(missing, "no verification code");
        if (!expected.equals(code)) throw new Fail(wrong, "wrong verification code");
        codes.remove(account);
    }

    private Object forgot(JsonObject body) throws Fail {
        String email = str(body, "email");
        if (email != null) {
            if (findByAccount(email) == null) throw new Fail(4041011, "user not found");
            // Only a flag is stored, which resetPasswordByMail consumes; no mail is sent, whereas
            // the real service mails the reset link to the address.
            resetMails.put(email, true);
            return null;
        }
        String phone = str(body, "phone");
        if (findByAccount(phone) == null) throw new Fail(4041011, "user not found");
        checkCaptcha(phone, str(body, "captcha"));
        return sendCode(phone);
    }

    private Object foundBack(String account, String code, String newPassword) throws Fail {
        User user = findByAccount(account);
        if (user == null) throw new Fail(4041011, "user not found");
        checkCode(account, code, 4001003, 4001004);
        user.password = newPassword;
        return null;
    }

    private Object resetPassword(User user, String oldPassword, String newPassword) throws Fail {
        if (user.password == null || !user.password.equals(oldPassword)) throw new Fail(4001007, "wrong password");
        user.password = newPassword;
        return null;
    }

    /**
     * Binds or changes the user's phone number or e-mail address; a user without a password (a
     * third-party login) sets one here.
     */
    private Object bind(User user, String field, JsonObject body) throws Fail {
        String value = str(body, field);
        boolean phone = field.equals("phone");
        if (user.password != null && !user.password.equals(str(body, "password"))) {
            throw new Fail(4001007, "wrong password");
        }
        User other = findByAccount(value);
        if (other != null && other != user) {
            throw phone ? new Fail(4001094, "phone in use") : new Fail(4001096, "e-mail in use");
        }
        checkCode(value, str(body, "verifycode"), phone ? 4001003 : 4001028, phone ? 4001004 : 4001029);
        if (phone) {
            user.phone = value;
        } else {
            user.email = value;
        }
        if (user.password == null) user.password = str(body, "password");
        if (!isEmpty(str(body, "nickname"))) user.nickname = str(body, "nickname");
        return null;
    }

    private JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", String.valueOf(user.id));
        info.addProperty("nickname", user.nickname);
        info.addProperty("phone", user.phone == null ? "" : user.phone);
        info.addProperty("email", user.email == null ? "" : user.email);
        info.addProperty("avatar", user.avatar);
        info.addProperty("passwd_inited", user.password != null);
        info.addProperty("status", "1");
        return info;
    }

    private JsonObject uploadAvatar(User user, byte[] picture) {
        avatars.put(user.id, picture);
        user.avatar = baseUrl() + "avatar/" + user.id + "-" + hex(4) + ".jpeg";
        JsonObject answer = new JsonObject();
        answer.addProperty("url", user.avatar);
        return answer;
    }

    private synchronized byte[] image(String path) throws Fail, IOException {
        String name = path.substring(path.indexOf('/') + 1, path.lastIndexOf('-'));
        if (path.startsWith("avatar/")) {
            byte[] picture = avatars.get(Integer.parseInt(name));
            if (picture == null) throw new Fail(4041017, "no such picture");
            return picture;
        }
        String text = captchas.get(name);
        if (text == null) throw new Fail(4041017, "no such captcha");
        return drawDigits(text);
    }

    /** The captcha as a picture: each digit drawn with seven bars, dark on light. */
    private static byte[] drawDigits(String text) throws IOException {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{3, 2, 14, 3}, {16, 3, 3, 14}, {16, 19, 3, 14}, {3, 32, 14, 3}, {0, 19, 3, 14}, {0, 3, 3, 14}, {3, 17, 14, 3}};
        BufferedImage image = new BufferedImage(10 + 26 * text.length(), 46, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.DARK_GRAY);
        for (int i = 0; i < text.length(); i++) {
            for (int s = 0; s < 7; s++) {
                if ((segments[text.charAt(i) - '0'] & (1 << s)) != 0) {
                    g.fillRect(8 + 26 * i + bars[s][0], 5 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- devices and shares

    private JsonArray subscribedDevices(User user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> sub : user.subs.entrySet()) {
            Device device = devices.get(sub.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("id", device.id);
            item.addProperty("mac", device.mac);
            item.addProperty("product_id", device.productId);
            item.addProperty("access_key", device.accessKey);
            item.addProperty("mcu_version", 1);
            item.addProperty("source", sub.getValue());
            item.addProperty("is_online", device.online);
            list.add(item);
        }
        return list;
    }

    private Share share(User from, int deviceId, String mode, String toAccount, int expire, String extend) throws Fail {
        if (!from.subs.containsKey(deviceId)) throw new Fail(4031010, "device not subscribed");
        Share share = new Share();
        if ("app".equals(mode)) {
            User to = findByAccount(toAccount);
            if (to == null) throw new Fail(4041011, "user not found");
            share.toId = to.id;
        }
        share.inviteCode = hex(12);
        share.fromId = from.id;
        share.mode = mode;
        share.deviceId = deviceId;
        share.extend = extend;
        share.authority = "RW";
        share.genDate = System.currentTimeMillis();
        share.expireDate = share.genDate + expire * 1000L;
        shares.put(share.inviteCode, share);
        if (share.toId != 0) {
            notifyShare(share.toId, from.id, share, 0);
        }
        return share;
    }

    private JsonObject shareAnswer(Share share) {
        JsonObject answer = new JsonObject();
        answer.addProperty("invite_code", share.inviteCode);
        answer.addProperty("device_id", share.deviceId);
        answer.addProperty("expire_date", share.expireDate);
        return answer;
    }

    private JsonArray shareList(User user) {
        JsonArray list = new JsonArray();
        for (Share share : shares.values()) {
            if (share.fromId != user.id && share.toId != user.id) continue;
            User from = users.get(share.fromId);
            User to = users.get(share.toId);
            JsonObject item = new JsonObject();
            item.addProperty("id", share.inviteCode);
            item.addProperty("invite_code", share.inviteCode);
            item.addProperty("device_id", share.deviceId);
            item.addProperty("from_id", from.id);
            item.addProperty("from_name", from.nickname);
            item.addProperty("from_user", from.account());
            item.addProperty("user_id", share.toId);
            item.addProperty("to_name", to == null ? null : to.nickname);
            item.addProperty("to_user", to == null ? null : to.account());
            item.addProperty("share_mode", share.mode);
            item.addProperty("extend", share.extend);
            item.addProperty("authority", share.authority);
            item.addProperty("visible", 1);
            item.addProperty("gen_date", share.genDate);
            item.addProperty("expire_date", share.expireDate);
            item.addProperty("state", share.state);
            list.add(item);
        }
        return list;
    }

    private Share findShare(String inviteCode) throws Fail {
        Share share = shares.get(inviteCode);
        if (share == null) throw new Fail(4041018, "share not found");
        return share;
    }

    private void accept(User user, String inviteCode) throws Fail {
        Share share = findShare(inviteCode);
        if ("cancel".equals(share.state)) throw new Fail(4031008, "share cancelled");
        if ("accept".equals(share.state)) throw new Fail(4031009, "share already accepted");
        if (!"pending".equals(share.state) || System.currentTimeMillis() > share.expireDate) {
            throw new Fail(4031012, "share no longer valid");
        }
        if (share.toId != 0 && share.toId != user.id) throw new Fail(4031007, "not the invitee");
        share.toId = user.id;
        share.state = "accept";
        user.subs.putIfAbsent(share.deviceId, 2);
        notifyShare(share.fromId, user.id, share, 1);
    }

    private void deny(User user, String inviteCode) throws Fail {
        Share share = findShare(inviteCode);
        if (share.toId != user.id) throw new Fail(4031007, "not the invitee");
        if (!"pending".equals(share.state)) throw new Fail(4031012, "share no longer valid");
        share.state = "deny";
        notifyShare(share.fromId, user.id, share, 2);
    }

    private void cancel(User user, String inviteCode) throws Fail {
        Share share = findShare(inviteCode);
        if (share.fromId != user.id) throw new Fail(4031007, "not the sharer");
        if ("accept".equals(share.state)) {
            User to = users.get(share.toId);
            if (to.subs.get(share.deviceId) != null && to.subs.get(share.deviceId) == 2) {
                to.subs.remove(share.deviceId);
                notifySubscription(to.id, user.id, share.deviceId);
            }
        } else if ("pending".equals(share.state) && share.toId != 0) {
            notifyShare(share.toId, user.id, share, 3);
        }
        share.state = "cancel";
    }

    private void delete(User user, String inviteCode) throws Fail {
        Share share = findShare(inviteCode);
        if (share.fromId != user.id && share.toId != user.id) throw new Fail(4031007, "not a party of the share");
        shares.remove(inviteCode);
    }

    /** Share notice (type 3): 0 invitation, 1 accepted, 2 denied, 3 cancelled. */
    private void notifyShare(int userId, int from, Share share, int type) {
        JsonObject msg = new JsonObject();
        msg.addProperty("invite_code", share.inviteCode);
        msg.addProperty("device_id", share.deviceId);
        msg.addProperty("type", type);
        push.notify(userId, 3, from, msg.toString());
    }

    /** Subscription change (type 6) with sub 0: the user no longer has the device. */
    private void notifySubscription(int userId, int adminId, int deviceId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("admin_id", adminId);
        msg.addProperty("admin_name", users.containsKey(adminId) ? users.get(adminId).nickname : "");
        msg.addProperty("device_id", deviceId);
        msg.addProperty("sub", 0);
        push.notify(userId, 6, adminId, msg.toString());
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(random.nextInt(10));
        }
        return text.toString();
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02x", random.nextInt(256)));
        }
        return text.toString();
    }
}
