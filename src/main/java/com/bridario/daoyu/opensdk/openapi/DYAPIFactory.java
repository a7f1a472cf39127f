/*
 * Every call returns a new DYApiImpl bound to the given context.
 */
package com.bridario.daoyu.opensdk.openapi;

import android.content.Context;

public class DYAPIFactory {
    public static DYAPI crateDYAPI(Context context) {
        return new DYApiImpl(context);
    }
}
