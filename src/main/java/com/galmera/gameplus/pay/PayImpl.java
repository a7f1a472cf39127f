/*
 * Starts the payment page and turns its exit into a PayCallback result. goPayActivity stores an
 * ExitPayActivityEvent in the static PayActivity.event before starting the activity. When the page
 * exits, code -1 becomes a cancel and an empty order id becomes a failure; otherwise the order
 * status is checked asynchronously before success or failure is reported.
 */
package com.galmera.gameplus.pay;

import android.app.Activity;
import android.content.Intent;

import com.galmera.gameplus.callback.PayCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.utils.GLRequestExecutor;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

public class PayImpl {

	private static final String TAG = "PayImpl";

	/**
	 * Stores the orientation in Assembly.isPortrait and runs CheckPayOrderStatusThread through
	 * GLRequestExecutor.doAsync; the callback runs on whatever thread that check reports from.
	 */
	private static void checkOrderStatus(Activity activity, String orderId, boolean isPortrait, final CheckPayOrderStatusCallback callback) {
		Assembly.isPortrait = isPortrait;
		GLRequestExecutor.doAsync(new CheckPayOrderStatusThread(activity, orderId, new CheckPayOrderStatusCallback() {
			@Override
			public void callback(int resultCode, String resultMessage) {
				callback.callback(resultCode, resultMessage);
			}
		}));
	}

	public static void goPayActivity(final Activity _context,
									 final String _userId,
									 final String groupId,
									 final String _orderid,
									 final String _areaId,
									 final String _productId,
									 final String _extend,
									 final PayCallback _callback,
									 final OrderModel mordermodel) {
		PayActivity.event = new PayActivity.ExitPayActivityEvent() {
			@Override
			public void onEvent(int stateCode, final String orderId, String actionName) {
				// Built on every exit: S_orderid is the id returned by the page, and orderid is
				// the caller's own id.
				Map retMap = new HashMap();
				retMap.put("S_orderid", orderId);
				retMap.put("orderid", _orderid);
				retMap.put("areaid", _areaId);
				retMap.put("productid", _productId);
				retMap.put("extend", _extend);
				retMap.put("userid", _userId);
				retMap.put("groupId", groupId);
				retMap.put("actionName", actionName);
				// Cancel is checked before the order id, so a cancel gets the cancel code even
				// when an id is present.
				if(stateCode == -1){
					if (_callback != null) {
						_callback.callback(Integer.valueOf("-10869609"), ErrorCodeUtil.getMessageByErrorCode("-10869609", "取消支付"), retMap);
					}
					return;
				}
				if (StringUtils.isNull(orderId)) {
					if(_callback != null){
						_callback.callback(Integer.valueOf("-10869604"), ErrorCodeUtil.getMessageByErrorCode("-10869604", "支付失败，请稍后再试。"), retMap);
					}
					return;
				}
				// Passes the current Assembly.isPortrait back in, so the stored orientation does
				// not change.
				checkOrderStatus(_context, orderId, Assembly.isPortrait, new CheckPayOrderStatusCallback() {
					@Override
					public void callback(int resultCode, String resultMessage) {
						if(_callback != null){
							if(resultCode == 0){
								// A non-empty code key on the order turns success into the
								// separate scan-pay success code.
								if(StringUtils.isNotEmpty(mordermodel.getCodeKey())){
									_callback.callback(Integer.valueOf("-10869638"), "扫码支付成功。", retMap);
								}else{
									_callback.callback(Integer.valueOf("0"), "支付成功。", retMap);
								}
							}else if(resultCode == -1){
								Log.debug(TAG, "玩家放弃等待...........");
								_callback.callback(Integer.valueOf("-10869604"), ErrorCodeUtil.getMessageByErrorCode("-10869604", "支付失败，请稍后再试。"), retMap);
							}else{
								_callback.callback(Integer.valueOf("-10869604"), ErrorCodeUtil.getMessageByErrorCode("-10869604", "支付失败，请稍后再试。"), retMap);
							}
						}
					}
				});
			}
		};

		Intent payIntent = new Intent(_context, PayActivity.class);
		payIntent.putExtra("orderData", mordermodel);
		_context.startActivity(payIntent);
	}

}
