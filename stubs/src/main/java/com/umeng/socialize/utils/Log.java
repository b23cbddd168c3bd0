// Stand-in for the Umeng Social SDK's com.umeng.socialize.utils.Log: only the switch the app sets;
// the stand-in's controller logs its (never delivered) posts when it is on.
package com.umeng.socialize.utils;

public class Log {

	/** 是否输出分享SDK的日志 */
	public static boolean LOG = false;
}
