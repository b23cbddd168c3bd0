package com.telsator.shouyi.activity.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.utils.SystemUtils;
import com.cyromex.mayi.util.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

/**
 * Posts a notification for RongIM push messages and always reports them as handled.
 */
public class MyReceivePushMessageListener implements
		RongIMClient.OnReceivePushMessageListener {
	private static final String TAG = "MyReceivePushMessageListener";
	private Context context;

	public MyReceivePushMessageListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage message) {
		String pushText = message.getPushContent();

		String sendUserName = message.getTargetUserName();
		// The push content is used as both the ticker and the body, and the target user name is
		// used as the title.
		NotificationUtils(context, pushText, sendUserName, pushText);
		// Returning true marks the push as handled by this listener.
		return true;
	}

	public static void NotificationUtils(Context context, String tickerText,
			String contentTitle, String contentText) {
		long when = System.currentTimeMillis();
		int icon = R.drawable.init_img;// 顶部状态栏图标
		int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;// 默认声音和振动
		// 设置关联界面。。。。。。
		Intent notificationIntent = null;

		// A live process opens MainActivity_ directly; otherwise the package's launch intent is
		// used so the app starts up normally.
		if (SystemUtils.isAppAlive(context, context.getPackageName())) {
			LogUtil.e(TAG, "the app process is alive");
			notificationIntent = new Intent(context, MainActivity_.class);
			// NEW_TASK is required because this starts from a non-activity context, and CLEAR_TASK
			// replaces any existing task stack.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			LogUtil.e(TAG, "the app process is dead");
			// 如果app进程已经被杀死，先重新启动app
			Intent launchIntent = context
					.getPackageManager()
					.getLaunchIntentForPackage(
							context.getPackageName());
			// getLaunchIntentForPackage can return null, and setFlags is then called on it
			// directly.
			notificationIntent = launchIntent;
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}

		notificationIntent.putExtra("is_im_notification_onclick", true);
		PendingIntent pendIntent = PendingIntent.getActivity(context, 0,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);// 点击状态栏图片后启动的界面

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		Notification notification = builder
				.setContentIntent(pendIntent)
				.setSmallIcon(icon)
				.setTicker(tickerText)
				// 通知时在状态栏显示的内容
				.setWhen(when)
				.setDefaults(defaults)
				.setAutoCancel(true)// 点击后消失
				.setContentTitle(contentTitle)// 通知标题
				.setContentText(contentText)// 通知内容
				.build();
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Same timestamp-derived id as the foreground listener, so each push gets its own
		// notification.
		mNotificationManager.notify((int) when, notification); // 消息通知栏
	}
}
