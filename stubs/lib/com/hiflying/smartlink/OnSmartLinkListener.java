// Stand-in for HiFlying SmartLink's listener (the SDK is not served): what MulticastSmartLinker reports.
package com.hiflying.smartlink;

/**
 * Called on the main thread: once per controller that took the Wi-Fi settings, then onCompleted
 * when linking ends with a controller found, or onTimeOut when none answered in time.
 */
public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
