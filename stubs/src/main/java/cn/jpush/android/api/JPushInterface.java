// Stand-in for the JPush Android client's JPushInterface: there is no push server here. init()
// gives this install a registration id (made once, kept in SharedPreferences) and marks the client
// connected; no push ever arrives. A pushed custom message would reach the app's receiver as the
// broadcast ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and EXTRA_EXTRA (only a test sends one).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static boolean debugMode = false;
	private static volatile boolean connected = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		String registrationId = prefs.getString(KEY_REGISTRATION_ID, "");
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
		}
		connected = true;
		if (debugMode) {
			Log.d(TAG, "registration id: " + registrationId);
		}
	}

	/** 这里的推送不需要任何运行时权限，没有要申请的 */
	public static void requestPermission(Context context) {
	}

	/** 未初始化时为空串 */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static boolean getConnectionState(Context context) {
		// Stays true from the first init() for the life of the process, whereas the real client
		// reports whether its link to the push server is up right now, which can drop.
		return connected;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
