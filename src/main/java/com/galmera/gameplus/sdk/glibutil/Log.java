package com.galmera.gameplus.sdk.glibutil;

/**
 * fault, info, debug and warn print only when isDebug is true. error always prints.
 */
public class Log
{

	/**
	 * Defaults to false, so only error() writes until something sets it.
	 */
	public static boolean isDebug;

	/**
	 * <b>Description:</b> 严重错误，仅调试模式输出
	 * 
	 * @param type
	 *            信息来源
	 * @param msg
	 *            待输出信息
	 */
	public static void fault(String type, String msg) {
		if (!isDebug)
			return;
		android.util.Log.e(type, msg);
	}

	/**
	 * <b>Description:</b> 信息信号，普通的，关键的
	 * 
	 * @param type
	 *            信息来源
	 * @param msg
	 *            待输出信息
	 */
	public static void info(String type, String msg) {
		if (!isDebug)
			return;
		android.util.Log.i(type, msg);
	}

	/**
	 * <b>Description:</b> 信息信号，可以忽略
	 * 
	 * @param type
	 *            信息来源
	 * @param msg
	 *            待输出信息
	 */
	public static void debug(String type, String msg) {
		if (!isDebug)
			return;
		android.util.Log.d(type, msg);
	}

	/**
	 * <b>Description:</b> 警告，原则上不应该发生可能影响正常业务的问题
	 * 
	 * @param type
	 *            信息来源
	 * @param msg
	 *            待输出信息
	 */
	public static void warn(String type, String msg) {
		if (!isDebug)
			return;
		android.util.Log.w(type, msg);
	}

	/**
	 * <b>Description:</b> 错误信息，始终输出
	 * 
	 * @param type
	 *            信息来源
	 * @param msg
	 *            待输出信息
	 */
	public static void error(String type, String msg) {
		android.util.Log.e(type, msg);
	}
}
