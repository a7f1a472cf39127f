/*
 * A static facade over two singletons. init passes the application, identifiers, stat type and
 * callback straight to NuWaCore. The resume, pause and destroy hooks forward to NuWaWebSocket, but
 * only once the push check passes.
 */
package com.zy.nuwa;

import android.app.Activity;
import android.app.Application;

import com.zy.nuwa.ab.BaseParams;
import com.zy.nuwa.ab.NuWaCore;
import com.zy.nuwa.ab.stattype.IStatType;
import com.zy.nuwa.model.RelationshipModel;
import com.zy.nuwa.ws.NuWaWebSocket;

/**
 * Entry of the attribution library. The lifecycle calls reach the push socket only after init was
 * answered with a push token.
 */
public class NuWa {
    public interface IInitCallback {
        void onResult(boolean isOK, String msg, RelationshipModel relationshipModel);
    }

    public static void init(Application application, BaseParams params, IStatType statType, IInitCallback callback) {
        NuWaCore.get().init(application, params, statType, callback);
    }

    public static void onResume(Activity activity) {
        if (hasPush()) {
            NuWaWebSocket.getInstance().onResume();
        }
    }

    public static void onPause(Activity activity) {
        if (hasPush()) {
            NuWaWebSocket.getInstance().onPause();
        }
    }

    public static void onDestroy(Activity activity) {
        if (hasPush()) {
            NuWaWebSocket.getInstance().destroy();
        }
    }

    /**
     * True only after init has stored a model whose push token is non-empty, the same test
     * NuWaCore applies before it starts the socket. Until then every lifecycle call does nothing.
     */
    private static boolean hasPush() {
        RelationshipModel model = NuWaCore.get().getRelationshipModel();
        return model != null && model.pushToken != null && !model.pushToken.isEmpty();
    }
}
