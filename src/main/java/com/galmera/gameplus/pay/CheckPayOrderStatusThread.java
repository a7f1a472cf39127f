/*
 * Asks the server once for a payment order's status and turns the reply into a single result for
 * the caller's CheckPayOrderStatusCallback. When an Activity was given, the result is delivered on
 * its UI thread.
 */
package com.galmera.gameplus.pay;

import android.app.Activity;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.CheckPayResultResponse;
import com.galmera.gameplus.utils.log.Log;

public class CheckPayOrderStatusThread implements Runnable {

	private final static String TAG = "CheckPayOrderStatusThread";

	private String mOrderId;

	public CheckPayOrderStatusThread(Activity activity, String mOrderId, CheckPayOrderStatusCallback callback) {
		this.mActivity = activity;
		this.mCallback = callback;
		this.mOrderId = mOrderId;
	}

	private Activity mActivity;
	private volatile CheckPayOrderStatusCallback mCallback = null;

	/**
	 * mCallback is cleared after the first delivery, so at most one result reaches the caller per
	 * instance.
	 */
	public void doCallback(final int code, final String msg) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.callback(code, msg);
						mCallback = null;
					}
				}
			});
		} else {
			if (mCallback != null) {
				mCallback.callback(code, msg);
				mCallback = null;
			}
		}
	}

	@Override
	public void run() {

		ServerApi.checkPayResult(this, mActivity,
				mOrderId, new HttpDefaultCallback<CheckPayResultResponse>() {

					@Override
					public void callback(int resultcode, String resultMsg, CheckPayResultResponse response) {
						// Code 0 with status 1 gives (0, "支付成功。"), and any other status gives -1
						// with the server message. A null response gives no callback at all, and a
						// non-zero code is passed through unchanged.
						if (0 == resultcode) {
							if (response == null) {
								return;
							}
							if (1 == response.getStatus()) {
								doCallback(resultcode, "支付成功。");
							} else {
								doCallback(-1, response.getMessage());
							}

						} else {
							Log.debug(TAG, resultMsg);
							doCallback(resultcode, resultMsg);
						}

					}
				});

	}

}
