/*
 * Receives a request's outcome as one ResultInfo, device plus code.
 */
package io.xlink.wifi.sdk.g;

import io.xlink.wifi.sdk.f.ResultInfo;

public interface ResultListener {

	void onResult(ResultInfo result);
}
