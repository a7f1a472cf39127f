/*
 * Runs on the looper it is given, which goAlipay sets to the main looper, and turns each payment
 * result map into a call of the page's alipayCallback.
 */
package com.drarevio.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.drarevio.PayResult;

import java.util.Map;

class PayResultHandler extends Handler {
  PayResultHandler(Looper looper) {
    super(looper);
  }

  public void handleMessage(Message msg) {
    if (msg == null) {
      return;
    }

    PayResult payResult = new PayResult((Map)msg.obj);

    String js = null;

    // Only a resultStatus of "9000" sends code 0 with an empty message; any other or missing
    // status sends -1 and a fixed text.
    if ((payResult.getResultStatus() != null) && (payResult.getResultStatus().equals("9000"))) {
      js = String.format("javascript:%s(%s, \"%s\")", GskWebApi.alipayCallback, 0, "");
    }
    else {
      js = String.format("javascript:%s(%s, \"%s\")", GskWebApi.alipayCallback, -1, "支付失败");
    }

    GskWebApi.executeJs(js);
    Log.d("GskWebApi", "js " + js);
  }
}
