// Stand-in for the LED controller's network side (a device, not rebuilt): answers the xlink SDK's LAN packets on 127.0.0.1 and hands data to a ControllerLogic.
package standin;

import io.xlink.wifi.sdk.ByteReader;
import io.xlink.wifi.sdk.k.UdpSender;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One controller: a UDP socket on 127.0.0.1 speaking the packets UdpSender describes. It answers
 * scans for its product with its MAC, device id, version, subscription key and name; takes the
 * subscription key, gives its access key for that key, and opens a session for an app that shows
 * the access key. Data from an app with a session is acknowledged and passed to its
 * ControllerLogic; the logic's replies and pushes go back to the app of the last session. An unbind
 * (the logic's password reset) forgets the subscription key and tells the cloud.
 */
public class ControllerServer {

    public static final String PRODUCT_ID = "160fa8b476f503e9160fa8b476f57801";
    /** code of a request refused for a wrong key or a missing session */
    public static final int REFUSED = 2;
    /** SmartLink (stubs/lib com.hiflying.smartlink) sends this + ssid + "\n" + password; answered with this + the MAC */
    public static final String SMARTLINK = "SMARTLINK";

    private final String mac;
    private final int deviceId;
    private final int port;
    private final int accessKey = 100000 + new Random().nextInt(900000);
    private final ControllerLogic logic = new ControllerLogic();
    private final Set<SocketAddress> sessions = ConcurrentHashMap.newKeySet();
    private volatile SocketAddress app;
    private volatile int subKey = -1;
    private volatile String name = "xlink_dev";
    private volatile String wifi;
    private volatile XlinkCloud cloud;
    private DatagramSocket socket;
    private short pushSeq;

    public ControllerServer(String mac, int deviceId) {
        this(mac, deviceId, 0);
    }

    /** port 0 takes a free one */
    public ControllerServer(String mac, int deviceId, int port) {
        this.mac = mac;
        this.deviceId = deviceId;
        this.port = port;
        logic.setPushListener(this::push);
        logic.setResetListener(this::reset);
    }

    /** The cloud this controller reports to; null leaves the cloud out. */
    public ControllerServer cloud(XlinkCloud cloud) {
        this.cloud = cloud;
        return this;
    }

    public ControllerServer start() throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "controller-" + mac);
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String mac() {
        return mac;
    }

    /** The Wi-Fi name and password SmartLink last handed over, as "ssid\npassword"; null if none. */
    public String wifi() {
        return wifi;
    }

    public ControllerLogic logic() {
        return logic;
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                handle(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getSocketAddress());
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed())
                    System.err.println("controller " + mac + ": " + e);
            }
        }
    }

    private void handle(byte[] data, SocketAddress from) throws IOException {
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.startsWith(SMARTLINK)) {
            wifi = text.substring(SMARTLINK.length());
            send((SMARTLINK + mac).getBytes(StandardCharsets.UTF_8), from);
            return;
        }
        ByteReader in = new ByteReader(data, 0);
        byte type = in.readByte();
        short seq = in.readShort();
        String target = UdpSender.readString(in);
        if (!target.isEmpty() && !target.equalsIgnoreCase(mac))
            return;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeByte(0);
        int code = 0;
        switch (type) {
            case UdpSender.DISCOVER:
                if (!PRODUCT_ID.equals(UdpSender.readString(in)))
                    return;
                writeString(out, mac);
                writeString(out, PRODUCT_ID);
                out.writeInt(deviceId);
                out.writeByte(3);
                out.writeInt(subKey);
                writeString(out, name);
                break;
            case UdpSender.SET_KEY:
                subKey = Integer.parseInt(UdpSender.readString(in));
                out.writeInt(subKey);
                break;
            case UdpSender.GET_KEY:
                boolean known = subKey >= 0 && in.readInt() == subKey;
                code = known ? 0 : REFUSED;
                out.writeInt(known ? accessKey : 0);
                break;
            case UdpSender.CONNECT:
                UdpSender.readString(in);
                if (in.readInt() == accessKey) {
                    sessions.add(from);
                    app = from;
                } else {
                    code = REFUSED;
                }
                break;
            case UdpSender.DATA:
                if (!sessions.contains(from)) {
                    code = REFUSED;
                    break;
                }
                reply(type, seq, 0, body, from);
                in.readByte();
                for (byte[] payload : logic.handle(in.readRest())) {
                    push(payload);
                }
                return;
            case UdpSender.RENAME:
                name = UdpSender.readString(in);
                break;
            case UdpSender.COMMAND:
                code = sessions.contains(from) ? 0 : REFUSED;
                break;
            case UdpSender.PROBE:
                break;
            default:
                return;
        }
        reply(type, seq, code, body, from);
    }

    /** A reset password forgets the subscription key, and the cloud drops every user's hold on this controller. */
    private void reset() {
        subKey = -1;
        if (cloud != null)
            cloud.resetDevice(deviceId);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeShort(b.length);
        out.write(b);
    }

    /** body holds a placeholder code byte, then the reply body */
    private void reply(byte type, short seq, int code, ByteArrayOutputStream body, SocketAddress to) throws IOException {
        byte[] bytes = body.toByteArray();
        bytes[0] = (byte) code;
        send(UdpSender.packet((byte) (type | UdpSender.REPLY), seq, mac, bytes), to);
    }

    private void push(byte[] payload) {
        SocketAddress to = app;
        if (to == null)
            return;
        try {
            send(UdpSender.packet(UdpSender.PUSH, ++pushSeq, mac, payload), to);
        } catch (IOException e) {
            System.err.println("controller " + mac + " push: " + e);
        }
    }

    private synchronized void send(byte[] packet, SocketAddress to) throws IOException {
        socket.send(new DatagramPacket(packet, packet.length, to));
    }
}
