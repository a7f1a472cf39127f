/*
 * Receives the result of a mobile QQ payment and passes it on to a web page as a JavaScript call.
 * onCreate copies the JS callback name and the web bridge from GskWebApi's static state, then
 * builds the QQ open API for the app id and hands it the launching intent. onNewIntent does the
 * same for any later intent. The API answers through onOpenResponse, which reports 0 on success or
 * -1 on failure through the bridge and then closes the activity. A null or unrecognized response
 * is only logged, and the activity stays open.
 */
package com.drarevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarevio.api.GskWebApi;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * 手机QQ支付结果
 *
 */
public class QQPayResultActivity extends Activity implements IOpenApiListener {

	private static IOpenApi openApi;
	private static String qqCallback;

	static GskWebApi.IGskApiWebSupport gskApiWebInterface;
	/**
	 * Does nothing when no bridge is registered, so in that case the payment result never reaches
	 * the page.
	 */
	private static void executeJs(String js) {
		if (gskApiWebInterface != null) {
			System.out.println("gskApiWebInterface != null");
			gskApiWebInterface.executeJs(js);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		//获取QQ支付结果的JS回调
		qqCallback = GskWebApi.qqCallback;
		gskApiWebInterface = GskWebApi.getGskApi();
		System.out.println("QQPayResultActivity start");
		// handleIntent parses the intent and calls onOpenResponse with this activity as the
		// listener.
		openApi = OpenApiFactory.getInstance(this, GskWebApi.getQQAppId());
		openApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// do nothing
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that a later getIntent() returns it rather than the one that
		// started the activity.
		setIntent(intent);
		openApi.handleIntent(intent, this);
	}

	/**
	 * 手机QQ返回支付结果时，会回调到该方法
	 */
	@Override
	public void onOpenResponse(BaseResponse response) {
		String message;
		if (response == null) {
			System.out.println("QQ支付：不能识别的intent");
		} else {
			if (response instanceof PayResponse) {
				PayResponse payResponse = (PayResponse) response;
				message = " apiName:" + payResponse.apiName +
						" serialnumber:" + payResponse.serialNumber +
						" isSucess:" + payResponse.isSuccess() +
						" retCode:" + payResponse.retCode +
						" retMsg:" + payResponse.retMsg;
				if (payResponse.isSuccess()) {
					System.out.println("客户端支付完成：成功"
							+ "message==" + message
							+ ",qqCallback==" + qqCallback);
					
					// For example, if qqCallback is "onPay", this runs javascript:onPay(0,
					// "支付成功"). A failure runs the same call with -1 and the failure text.
					executeJs(String.format(
							"javascript:%s(%s, \"%s\")",
							qqCallback, 0, "支付成功"));
					
					finish();
							
				} else {
					System.out.println("客户端支付完成：失败"
							+ "message==" + message
							+ ",qqCallback==" + qqCallback);
					executeJs(String.format(
							"javascript:%s(%s, \"%s\")",
							qqCallback, -1, "支付失败"));
					finish();
				}
			} else {
				System.out.println("QQ支付：不能识别的响应");
			}
		}
	}

}
