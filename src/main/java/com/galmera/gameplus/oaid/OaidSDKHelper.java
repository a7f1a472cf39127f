/*
 * Gets the device OAID through the MDID SDK and passes it to the rest of the app. A caller takes
 * the shared instance, may call loadLibrary and set isSDKLogOn, then calls certInitOAID, which
 * sets up the certificate and the SDK and logs both outcomes as one event. The OAID arrives in
 * onSupport, either from the SDK through the listener given to InitSdk or called directly on a
 * failure code. onSupport stores it for getOAID and forwards it to the registered OaidUpdater if
 * one is set.
 */
package com.galmera.gameplus.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.tellanix.ghomelog.GalmeRaLog;
import com.tellanix.ghomelog.model.IMEIUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class OaidSDKHelper implements IIdentifierListener {

  private final String MDID_SDK_API_CALL = "OaidSDKHelper";
  public static final String TAG = "OaidSDKHelper";
  private static OaidSDKHelper INSTANCE;
  /**
   * Set once InitCert returns true, so later certInitOAID calls skip loading the certificate and
   * only re-run InitSdk.
   */
  private boolean isCertInit = false;
  /**
   * Replaced by whatever the supplier returns in onSupport, so getOAID returns "" until the first
   * callback.
   */
  private String oaidStr = "";
  /**
   * Passed to InitSdk and recorded in the report, so it must be set before certInitOAID to take
   * effect.
   */
  public boolean isSDKLogOn = false;
  private boolean isArchSupport = false;

  private OaidUpdater mOaidUpdater;

  public static String getCPUStruct() {
    return IMEIUtil.getCPUStruct();
  }

  public static OaidSDKHelper getOAIDHelper() {
    if (INSTANCE == null) {
      INSTANCE = new OaidSDKHelper();
    }
    return INSTANCE;
  }

  /**
   * Rejoins lines with '\n', so CRLF endings become LF and a non-empty result always ends with a
   * newline. Any IOException, such as a missing asset, yields "".
   */
  public static String loadPemFromAssetFile(Context context, String file) {
    try (InputStream in = context.getAssets().open(file);
        BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(in))) {
      String line;
      StringBuilder result = new StringBuilder();
      while ((line = inputStreamReader.readLine()) != null) {
        result.append(line).append('\n');
      }
      return result.toString();
    } catch (IOException e) {
      Log.e(TAG, "loadPemFromAssetFile failed");
      return "";
    }
  }

  public void certInitOAID(Context context) {

    int code = 0;
    String certInitError = "";
    String certInitResult = "cert init failed";
    String initSdkResult = "";
    if (!OaidSDKHelper.this.isCertInit) {
      try {
        // The certificate comes from the asset named after the package, e.g.
        // com.example.app.cert.pem.
        OaidSDKHelper.this.isCertInit =
            MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem"));
      } catch (Error e) {
        certInitError = e.getLocalizedMessage();
        e.printStackTrace();
      }
      if (!OaidSDKHelper.this.isCertInit) {
        Log.w(TAG, certInitResult);
      } else {
        certInitResult = "cert init success";
      }
    } else {
      certInitResult = "cert init success";
    }
    try {
      MdidSdkHelper.setGlobalTimeout(5000);
    } catch (Error e) {
      e.printStackTrace();
    }
    // Initialize the MDID SDK; the result code says whether the OAID comes synchronously, later via onSupport, or not at all
    int supportedIdGroup = 0;
    try {
      supportedIdGroup = MdidSdkHelper.InitSdk(context, isSDKLogOn, true, false, false, OaidSDKHelper.this);
    } catch (Error e) {
      e.printStackTrace();
    }
    // A freshly built supplier is handed to onSupport on each failure code, so the listener still
    // hears back.
    IdSupplierImpl supplier = new IdSupplierImpl();

    switch (supportedIdGroup) {
      case 1008616:
        initSdkResult = "cert not init or check not pass";
        Log.w(TAG, initSdkResult);
        onSupport(supplier);
        break;
      case 1008615:
        initSdkResult = "sdk call error";
        Log.w(TAG, initSdkResult);
        onSupport(supplier);
        break;
      case 1008612:
        initSdkResult = "device not supported";
        Log.w(TAG, initSdkResult);
        onSupport(supplier);
        break;
      // This branch leaves initSdkResult as "", so the report's return message is empty.
      case 1008613:
        Log.w(TAG, "failed to load config file");
        onSupport(supplier);
        break;
      case 1008611:
        initSdkResult = "manufacturer not supported";
        Log.w(TAG, initSdkResult);
        onSupport(supplier);
        break;
      // The async and sync codes skip onSupport here and rely on the SDK calling it through the
      // listener passed to InitSdk.
      case 1008614:
        initSdkResult = "result delay (async)";
        Log.i(TAG, initSdkResult);
        break;
      case 1008610:
        initSdkResult = "result ok (sync)";
        Log.i(TAG, initSdkResult);
        break;
      default:
        initSdkResult = "getDeviceIds: unknown code: " + supportedIdGroup;
        Log.w(TAG, initSdkResult);
    }
    HashMap<String, Object> tellaNix = new HashMap<>(9);
    tellaNix.put("api_point", 2);
    tellaNix.put("api_url", "MdidSdkHelper.InitCert InitSdk");
    tellaNix.put("api_params", "isSDKLogOn:" + isSDKLogOn);
    tellaNix.put("api_return_code", supportedIdGroup);
    tellaNix.put("api_return_msg", initSdkResult);
    HashMap<String, Object> customMessageMap = new HashMap<>();
    customMessageMap.put("sdkVersion", MdidSdkHelper.SDK_VERSION_CODE);
    // code is never reassigned, so this reads "code: 0" after a successful cert init and "code:
    // -1" otherwise.
    customMessageMap.put("initCertResultCode", "MdidSdkHelper.InitCert code: " + (isCertInit ? code : -1));
    customMessageMap.put("initCertResultMsg", certInitResult);
    customMessageMap.put("initCertErrorMsg", certInitError);
    customMessageMap.put("initSdkResultCode", supportedIdGroup);
    customMessageMap.put("initSdkResultMsg", initSdkResult);
    // The JSON of the details goes through StringUtils.getSubString with a limit of 500.
    tellaNix.put("api_return", StringUtils.getSubString(GalmeRaLogUtil.getJsonParams(customMessageMap), 500));
    GalmeRaLog.onEvent(context, TAG, tellaNix, false);
  }


  public String getOAID() {
    Log.d(TAG, "from GHome getOAID: " + oaidStr);
    return oaidStr;
  }

  public boolean isArchSupport() {
    Log.d(TAG, "isArchSupport " + isArchSupport);
    return isArchSupport;
  }

  /**
   * If the CPU string contains x86, the library is not loaded and support is false. Otherwise the
   * flag is set before System.loadLibrary, and any Throwable is swallowed.
   */
  public void loadLibrary(String libraryName) {
    try {
      if (getCPUStruct().contains("x86")) {
        isArchSupport = false;
      } else {
        isArchSupport = true;
        System.loadLibrary(libraryName);
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * The supplier's OAID is stored even when isSupported or isLimited is false, because those flags
   * are only logged. A null supplier leaves the stored value unchanged.
   */
  @Override
  public void onSupport(IdSupplier supplier) {
    if (supplier == null) {
      Log.w(TAG, "onSupport: supplier is null");
      return;
    }
    StringBuilder builder = new StringBuilder();
    boolean support = supplier.isSupported();
    boolean limit = supplier.isLimited();
    String oaid = supplier.getOAID();
    builder.append("support").append(": ").append(support ? "true" : "false").append("\n");
    builder.append("limit").append(": ").append(limit ? "true" : "false").append("\n");
    builder.append("OAID").append(": ").append(oaid).append("\n");
    oaidStr = oaid;
    Log.d(TAG, "onSupport: ids: \n" + builder);
    if (mOaidUpdater != null) {
      mOaidUpdater.OnOaidAvalid(oaidStr);
    }
  }


  /**
   * A listener set after onSupport has already run is not called with the stored value, so it
   * should also read getOAID.
   */
  public void setOaidLis(OaidUpdater lis) {
    mOaidUpdater = lis;
  }

  /**
   * oaid 异步回调
   */
  public interface OaidUpdater {
    void OnOaidAvalid(String oaid);
  }

}
