// Stand-in for the QQ wallet open-pay SDK (not on Maven Central): pay hands off to the QQ app; its answer comes
// back as an intent whose data URI carries apiName, serialNumber, retCode and retMsg. Without QQ nothing is
// paid; calls no host.
package com.tencent.mobileqq.openpay.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    private static final String QQ = "com.tencent.mobileqq";

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                try {
                    context.getPackageManager().getPackageInfo(QQ, 0);
                    return "pay".equals(apiName);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean execApi(PayApi api) {
                if (api == null || !api.checkParams() || !isMobileQQSupportApi("pay")) {
                    return false;
                }
                Uri uri = Uri.parse("mqqapi://wallet/pay").buildUpon().appendQueryParameter("appId", api.appId)
                        .appendQueryParameter("tokenId", api.tokenId).appendQueryParameter("serialNumber", api.serialNumber)
                        .appendQueryParameter("callbackScheme", api.callbackScheme).build();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(QQ)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                Uri uri = intent == null ? null : intent.getData();
                if (uri == null || uri.isOpaque() || uri.getQueryParameter("retCode") == null) {
                    listener.onOpenResponse(null);
                    return false;
                }
                PayResponse response = new PayResponse();
                response.apiName = uri.getQueryParameter("apiName");
                response.serialNumber = uri.getQueryParameter("serialNumber");
                response.retMsg = uri.getQueryParameter("retMsg");
                try {
                    response.retCode = Integer.parseInt(uri.getQueryParameter("retCode"));
                } catch (NumberFormatException e) {
                    response.retCode = -1;
                }
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
