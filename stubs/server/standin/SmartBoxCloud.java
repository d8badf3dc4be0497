package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the smartbox cloud (openapi/rest) that mirrors gateways and their sub-devices
 * (zones) for a smart speaker: reads the TaoRequestObject envelope, checks its SHA-256 sign,
 * decrypts the AES data and answers {"ret":0,"message":..,"data":..}; a bad sign or an unknown
 * gateway answers a non-zero ret without data.
 */
public final class SmartBoxCloud {
    /** The secret the app's TaoRequestObject encrypts and signs with. */
    private static final String SECRET = "YOUR_SECRET_KEY";
    private static SmartBoxCloud shared;

    private HttpServer http;
    private long nextId = 9001;
    /** gateway mac -> gateway record; each record keeps its sub-devices under "subs". */
    private final Map<String, JsonObject> gateways = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();

    public static SmartBoxCloud start() throws IOException {
        SmartBoxCloud cloud = new SmartBoxCloud();
        cloud.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.http.createContext("/openapi/rest", cloud::handle);
        cloud.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "smartbox-cloud-http");
            t.setDaemon(true);
            return t;
        }));
        cloud.http.start();
        return cloud;
    }

    /** One running stand-in for the whole test run, with wifi108.smartbox.url pointing at it. */
    public static synchronized SmartBoxCloud shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        System.setProperty("wifi108.smartbox.url", shared.baseUrl());
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Names of the user's gateways. */
    public synchronized List<String> gatewayNames(String usercode) {
        List<String> names = new ArrayList<>();
        for (JsonObject gateway : gateways.values()) {
            if (usercode.equals(gateway.get("membername").getAsString())) {
                names.add(gateway.get("devicename").getAsString());
            }
        }
        return names;
    }

    /** Names of the sub-devices (zones) under the gateway with this MAC address. */
    public synchronized List<String> subDeviceNames(String gatewayMac) {
        List<String> names = new ArrayList<>();
        if (gateways.containsKey(gatewayMac)) {
            for (JsonElement sub : gateways.get(gatewayMac).getAsJsonArray("subs")) {
                names.add(sub.getAsJsonObject().get("devicename").getAsString());
            }
        }
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject envelope = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String data = str(envelope, "data");
            String signed = SECRET + str(envelope, "appid") + data + str(envelope, "format") + str(envelope, "method")
                    + str(envelope, "session") + str(envelope, "timestamp") + str(envelope, "v") + SECRET;
            if (!sha256(signed).equals(str(envelope, "sign"))) {
                answer.addProperty("ret", 2);
                answer.addProperty("message", "invalid sign");
            } else {
                JsonElement result;
                synchronized (this) {
                    result = call(str(envelope, "method"), JsonParser.parseString(decrypt(data)).getAsJsonObject());
                }
                answer.addProperty("ret", result == null ? 1 : 0);
                answer.addProperty("message", result == null ? "not found" : "success");
                answer.add("data", result);
            }
        } catch (Exception e) {
            answer.addProperty("ret", 3);
            answer.addProperty("message", "bad request: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonElement call(String method, JsonObject data) {
        String user = str(data, "usercode");
        switch (method) {
            case "ysnetwork.base.user.device.addmacdevice": {
                JsonObject gateway = gateways.get(str(data, "devicemac"));
                if (gateway == null) {
                    gateway = new JsonObject();
                    gateway.addProperty("deviceid", nextId++);
                    gateway.addProperty("macdeviceid", gateway.get("deviceid").getAsLong());
                    gateway.addProperty("mac", str(data, "devicemac"));
                    gateway.addProperty("devicesn", str(data, "devicesn"));
                    gateway.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
                    gateway.addProperty("enable", 1);
                    gateway.addProperty("onlineflag", 1);
                    gateway.add("subs", new JsonArray());
                    gateways.put(str(data, "devicemac"), gateway);
                }
                gateway.addProperty("membername", user);
                gateway.addProperty("devicename", str(data, "devicename"));
                gateway.addProperty("param", str(data, "param"));
                return withoutSubs(gateway);
            }
            case "ysnetwork.base.user.device.selectmacdevice": {
                JsonArray rows = new JsonArray();
                for (JsonObject gateway : gateways.values()) {
                    if (user.equals(str(gateway, "membername"))) rows.add(withoutSubs(gateway));
                }
                return page(rows);
            }
            case "ysnetwork.base.user.device.deldevice":
                gateways.values().removeIf(g -> g.get("deviceid").getAsLong() == data.get("deviceid").getAsLong()
                        && user.equals(str(g, "membername")));
                return new JsonObject();
            case "ysnetwork.base.user.device.addproduct": {
                String key = str(data, "producttypename") + "/" + str(data, "productname");
                JsonObject product = products.get(key);
                if (product == null) {
                    product = data.deepCopy();
                    product.addProperty("productid", nextId++);
                    product.addProperty("producttype", str(data, "producttypename"));
                    product.addProperty("membername", user);
                    product.addProperty("enable", 1);
                    products.put(key, product);
                }
                return product;
            }
            case "ysnetwork.base.user.device.addsubdevice": {
                JsonObject gateway = gateways.get(str(data, "mac_address"));
                if (gateway == null) return null;
                JsonObject sub = new JsonObject();
                sub.addProperty("deviceid", nextId++);
                sub.addProperty("productid", Long.parseLong(str(data, "productid")));
                sub.addProperty("devicename", str(data, "devicename"));
                sub.addProperty("devicemac", str(data, "devicemac"));
                sub.addProperty("devicesn", str(data, "devicesn"));
                sub.addProperty("device_data", str(data, "device_data"));
                gateway.getAsJsonArray("subs").add(sub);
                return sub;
            }
            case "ysnetwork.base.user.device.selectsubdevice": {
                JsonObject gateway = gateways.get(str(data, "mac_address"));
                if (gateway == null) return null;
                JsonArray rows = new JsonArray();
                for (JsonElement element : gateway.getAsJsonArray("subs")) {
                    JsonObject sub = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("deviceid", sub.get("deviceid"));
                    row.add("productid", sub.get("productid"));
                    row.add("devicename", sub.get("devicename"));
                    row.add("devicesn", sub.get("devicesn"));
                    row.add("param", sub.get("device_data"));
                    row.add("mac", gateway.get("mac"));
                    row.add("macaddress", gateway.get("mac"));
                    row.addProperty("membername", user);
                    row.addProperty("enable", 1);
                    row.addProperty("onlineflag", 1);
                    rows.add(row);
                }
                return page(rows);
            }
            case "ysnetwork.base.user.device.updatesubdevice":
            case "ysnetwork.base.user.device.delsubdevice": {
                for (JsonObject gateway : gateways.values()) {
                    JsonArray subs = gateway.getAsJsonArray("subs");
                    for (int i = 0; i < subs.size(); i++) {
                        JsonObject sub = subs.get(i).getAsJsonObject();
                        if (str(sub, "deviceid").equals(str(data, "deviceid"))) {
                            if (method.endsWith("delsubdevice")) {
                                subs.remove(i);
                            } else {
                                sub.addProperty("devicename", str(data, "devicename"));
                                sub.addProperty("device_data", str(data, "device_data"));
                            }
                            return new JsonObject();
                        }
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    private static JsonObject withoutSubs(JsonObject gateway) {
        JsonObject copy = gateway.deepCopy();
        copy.remove("subs");
        return copy;
    }

    private static JsonObject page(JsonArray rows) {
        JsonObject page = new JsonObject();
        page.add("rows", rows);
        page.addProperty("total", rows.size());
        return page;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] block = Arrays.copyOf(SECRET.getBytes(StandardCharsets.UTF_8), 16);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(block, "AES"), new IvParameterSpec(block));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
