// Stand-in for HiFlying SmartLink's found-device record (the SDK is not served).
package com.hiflying.smartlink;

/**
 * A controller that took the Wi-Fi settings, known by its MAC address.
 */
public class SmartLinkedModule {

    private final String mac;

    public SmartLinkedModule(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
