package io.xlink.wifi.sdk;

import io.xlink.wifi.sdk.e.DataPoint;
import io.xlink.wifi.sdk.e.EventNotify;
import io.xlink.wifi.sdk.l.EventListener;

import java.util.List;
import java.util.concurrent.BlockingQueue;

class Listener implements EventListener {
    final BlockingQueue<byte[]> data;
    Listener(BlockingQueue<byte[]> data) { this.data = data; }
    public void onDisconnect(int code) {}
    public void onDeviceStateChanged(Device device, int state) {}
    public void onDataPointUpdate(Device device, List<DataPoint> dataPoints, int code) {}
    public void onEventNotify(EventNotify notify) {}
    public void onRecvPipeData(short msgId, Device device, byte[] d) { data.add(d); }
    public void onLogin(int code) {}
    public void onRecvPipeSyncData(short msgId, Device device, byte[] d) {}
    public void onStart(int code) {}
    public void onLocalDisconnect(int code) {}
}
