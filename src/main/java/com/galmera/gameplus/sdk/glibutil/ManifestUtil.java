/*
 * Reads a manifest meta-data value as text, converting non-strings with toString (an integer 100
 * gives "100"), and returns "" when the context is null, the key is absent or the lookup throws.
 */
package com.galmera.gameplus.sdk.glibutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

    public static String getMetaData(Context ctx, String key){
    	if(null == ctx) return "";
    	try {
    		ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if(null != info.metaData){
				Object v = info.metaData.get(key);
				if(null != v){
					return v.toString();
				}
			}
		} catch (Exception e) {
		} 
    	return "";
    }
}
