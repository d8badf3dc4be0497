/*
 * Wraps a caller's ResultCallback. A success from a version 3+ device triggers a follow-up request
 * whose RetryRequestCallback reports back. A refused request, an error or an older device reports
 * directly, and older successful devices first get their status set to the seq.
 */
package io.xlink.wifi.sdk;

import io.xlink.wifi.sdk.l.ResultCallback;

class RetryCallback extends ResultCallback {
	final ResultCallback resultCallback;
	final int sequenture;

	RetryCallback(ResultCallback callback, int seq) {
		this.resultCallback = callback;
		sequenture = seq;

	}

	@Override
	public void onResult(Device device, int errorCode, int status) {
		if (errorCode == 0) {
			if (device.getVersion() >= 3) {
				if (Agent.getInstance().sendWithCallback(device,
						device.getCommand(), new RetryRequestCallback(this, device, errorCode,
								status)) >= 0) {
					return;
				}
			} else {
				device.setStatus(sequenture);
			}
		}
		resultCallback.onResult(device, errorCode, status);
	}
}
