/*
 * An uncaught-exception handler that, on the first crash seen in the process, builds a
 * signed-report string from the exception and device details when Assembly.sendReportWhenCrash
 * allows it. After a one-second pause it always hands the crash to the default handler that was in
 * place when this object was constructed. The once-only rule rests on a static flag shared by all
 * instances.
 */
package com.galmera.gameplus.exception;

import android.content.Context;

import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.SignUtil;
import com.galmera.gameplus.utils.log.Log;
import com.tellanix.ghomelog.model.IMEIUtil;

public class GamePlusExceptionHandler implements Thread.UncaughtExceptionHandler {
  private static final String TAG = "GamePlusExceptionHandler";

  private static Boolean send = false; //默认未发送

  private Thread.UncaughtExceptionHandler mDefaultHandler;
  private Context act;

  public GamePlusExceptionHandler(Context ctx) {
    act = ctx;
    // This previous handler receives every crash after this one runs, so the chain is kept.
    mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  private void sendCrashReport(final Throwable ex) {
    if (!Assembly.sendReportWhenCrash) {
      return;
    }

    // The message and each frame are appended with no separator, e.g. message "x" with frames A
    // and B gives "xAB".
    StringBuffer sb = new StringBuffer();
    sb.append(ex.getMessage());
    StackTraceElement[] stackTraceElements = ex.getStackTrace();
    for (int i = 0; i < stackTraceElements.length; i++) {
      sb.append(stackTraceElements[i].toString());
      Log.debug(TAG, stackTraceElements[i].toString());
    }
    String deviceId = "" + IMEIUtil.getDeviceIdAndroidId(act);
    String gameVer = ManifestUtil.getApkVersionName(act);
    String errorInfo = sb.toString();
    String systemType = "android";
    // Keys are in alphabetical order; only deviceid is passed through EncoderUtil.
    String signStr = "deviceid=" + EncoderUtil.encode(deviceId)
        + "&error_info=" + errorInfo
        + "&game_version=" + gameVer
        + "&sdk_version=" + "5.1.1.1"
        + "&system_type=" + systemType;

    SignUtil.sign(signStr);
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    Log.debug(TAG, "exception:" + ex.getMessage());
    synchronized (send) {
      // Because send is static and set before reporting, a second crash, even through another
      // instance, skips the report.
      if (!send) {
        send = true;
        sendCrashReport(ex);
      }
    }
    try {
      // An interrupt only shortens this pause; delegation below still happens.
      Thread.sleep(1000);
    } catch (InterruptedException e) {

    }
    mDefaultHandler.uncaughtException(thread, ex);
  }
}
