// Stand-in for HiFlying SmartLink (Wi-Fi provisioning of a device, not served): hands the Wi-Fi name and password to the controller at the wifi108.smartlink.address setting (127.0.0.1) and reports the controller that answers.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Sends "SMARTLINK" + ssid + "\n" + password by UDP to the controller waiting for its Wi-Fi
 * settings, every half second, until a controller answers "SMARTLINK" + its MAC or the timeout
 * passes. Listener calls run on the main thread.
 */
public class MulticastSmartLinker {

    private static final String MAGIC = "SMARTLINK";
    private static MulticastSmartLinker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnSmartLinkListener listener;
    private boolean onlyFindOneDevice;
    private int timeoutPeriod = 60000;
    private volatile DatagramSocket socket;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    public void setOnlyFindOneDevice(boolean onlyFindOneDevice) {
        this.onlyFindOneDevice = onlyFindOneDevice;
    }

    /** In milliseconds. */
    public void setTimeoutPeriod(int timeoutPeriod) {
        this.timeoutPeriod = timeoutPeriod;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public boolean isSmartLinking() {
        return socket != null;
    }

    public synchronized void start(Context context, String password, String... ssid) throws IOException {
        String[] address = System.getProperty("wifi108.smartlink.address", "127.0.0.1:16108").split(":");
        byte[] settings = (MAGIC + (ssid.length > 0 ? ssid[0] : "") + "\n" + password).getBytes(StandardCharsets.UTF_8);
        DatagramPacket packet = new DatagramPacket(settings, settings.length,
                InetAddress.getByName(address[0]), Integer.parseInt(address[1]));
        DatagramSocket linkSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        linkSocket.setSoTimeout(500);
        socket = linkSocket;
        Thread thread = new Thread(() -> link(linkSocket, packet), "smartlink");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void link(DatagramSocket linkSocket, DatagramPacket packet) {
        long end = System.currentTimeMillis() + timeoutPeriod;
        Set<String> found = new HashSet<>();
        byte[] buffer = new byte[256];
        try {
            while (System.currentTimeMillis() < end) {
                linkSocket.send(packet);
                try {
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    linkSocket.receive(answer);
                    String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                    if (text.startsWith(MAGIC) && found.add(text.substring(MAGIC.length()))) {
                        SmartLinkedModule module = new SmartLinkedModule(text.substring(MAGIC.length()));
                        report(linkSocket, l -> l.onLinked(module));
                        if (onlyFindOneDevice) {
                            break;
                        }
                    }
                } catch (SocketTimeoutException ignored) {
                }
            }
        } catch (IOException e) {
            // closed by stop()
            return;
        }
        report(linkSocket, found.isEmpty() ? OnSmartLinkListener::onTimeOut : OnSmartLinkListener::onCompleted);
        handler.post(() -> {
            synchronized (this) {
                if (socket == linkSocket) {
                    stop();
                }
            }
        });
    }

    /** Reports on the main thread, unless this run was stopped meanwhile. */
    private void report(DatagramSocket linkSocket, Consumer<OnSmartLinkListener> report) {
        handler.post(() -> {
            OnSmartLinkListener current = listener;
            if (socket == linkSocket && current != null) {
                report.accept(current);
            }
        });
    }
}
