package io.xlink.wifi.sdk;

import io.xlink.wifi.sdk.l.RequestCallback;

/**
 * Reports the first result's code and status to the caller, but keeps the status of a successful
 * follow-up reply on the device.
 */
class RetryRequestCallback extends RequestCallback {
	final Device device;
	final RetryCallback outer;
	final int code, value;

	RetryRequestCallback(RetryCallback outer, Device device, int code, int value) {
		this.outer = outer;
		this.device = device;
		this.code = code;
		this.value = value;
	}

	@Override
	public void onResult(Device device, int errorCode, int status) {
		if (errorCode == 0) {
			this.device.setStatus(status);
		}
		outer.resultCallback.onResult(this.device, code, value);

	}
}
