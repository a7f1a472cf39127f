/*
 * Wraps android.util.Log, with the first argument as the tag. error always logs, while debug,
 * fault, warn and info write only while isDebug is true.
 */
package com.galmera.gameplus.utils.log;

public class Log {
	
	public static boolean isDebug = false;
		
	public static void debug(String msg, String content) {
		if (isDebug)
			android.util.Log.d(msg, content);			
	}
	
	public static void fault(String msg, String content) {
		if(isDebug)
			android.util.Log.e(msg, content);			
	}
	
	public static void error(String msg, String content) {
		android.util.Log.e(msg, content);
	}
	
	public static void warn(String msg, String content) {
		if(isDebug)
			android.util.Log.w(msg, content);			
	}
	
	public static void info(String msg, String content) {
		if(isDebug)
			android.util.Log.i(msg, content);
	}
}
