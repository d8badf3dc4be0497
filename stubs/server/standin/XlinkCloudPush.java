package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the xlink cloud's SDK connection (server side), part of XlinkCloud: TCP on
 * 127.0.0.1, UTF-8, one JSON object per line. Client: {"op":"login","userId":N,"key":authorize},
 * {"op":"subscribe","userId":N,"deviceId":D,"mac":..,"productId":..,"subKey":K,"name":..} and
 * {"op":"ping"}; server: {"op":"login","code":0|-1}, {"op":"subscribe","code":0}, {"op":"pong"},
 * {"op":"disconnect","code":3} to a connection replaced by a newer login of its user, and
 * {"op":"notify","type":T,"from":N,"data":base64} whose bytes are a 2-byte length and the JSON.
 */
final class XlinkCloudPush {
    private final XlinkCloud cloud;
    private final ServerSocket server;
    /** The logged-in connection of each user. */
    private final Map<Integer, Connection> connections = new HashMap<>();

    XlinkCloudPush(XlinkCloud cloud) throws IOException {
        this.cloud = cloud;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept, "xlink-cloud-push");
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (connections) {
            for (Connection connection : connections.values()) {
                connection.close();
            }
            connections.clear();
        }
    }

    /** Sends a notice to the user if connected; a user who is not connected misses it. */
    void notify(int userId, int type, int from, String json) {
        Connection connection;
        synchronized (connections) {
            connection = connections.get(userId);
        }
        if (connection == null) {
            return;
        }
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[text.length + 2];
        data[0] = (byte) (text.length >> 8);
        data[1] = (byte) text.length;
        System.arraycopy(text, 0, data, 2, text.length);
        JsonObject msg = new JsonObject();
        msg.addProperty("op", "notify");
        msg.addProperty("type", type);
        msg.addProperty("from", from);
        msg.addProperty("data", Base64.getEncoder().encodeToString(data));
        connection.send(msg);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Connection connection = new Connection(server.accept());
                daemon(connection::serve, "xlink-cloud-connection");
            } catch (IOException ignored) {
            }
        }
    }

    private static void daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    private final class Connection {
        private final Socket socket;
        private final Writer out;
        private int userId = -1;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void serve() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        answer(JsonParser.parseString(line).getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
            synchronized (connections) {
                connections.remove(userId, this);
            }
            close();
        }

        private void answer(JsonObject request) {
            String op = request.get("op").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("op", "ping".equals(op) ? "pong" : op);
            if ("login".equals(op)) {
                int id = request.get("userId").getAsInt();
                boolean ok = cloud.checkAuthorize(id, request.get("key").getAsString());
                reply.addProperty("code", ok ? 0 : -1);
                if (ok) {
                    Connection older;
                    synchronized (connections) {
                        userId = id;
                        older = connections.put(id, this);
                    }
                    if (older != null && older != this) {
                        JsonObject kick = new JsonObject();
                        kick.addProperty("op", "disconnect");
                        kick.addProperty("code", 3);
                        older.send(kick);
                        older.close();
                    }
                }
            } else if ("subscribe".equals(op)) {
                cloud.subscribe(request.get("userId").getAsInt(), request.get("deviceId").getAsInt(),
                        request.get("mac").getAsString(), request.get("productId").getAsString(),
                        request.get("subKey").getAsInt());
                reply.addProperty("code", 0);
            }
            send(reply);
        }

        synchronized void send(JsonObject msg) {
            try {
                out.write(msg + "\n");
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
