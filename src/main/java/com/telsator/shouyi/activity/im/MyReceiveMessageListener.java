package com.telsator.shouyi.activity.im;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.List;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.utils.MyEventBusUtil;
import com.cyromex.mayi.util.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Handles incoming RongIM messages: marks the chat tab as having news, and posts a status-bar
 * notification only when this app is not in the foreground.
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
	public static final String TAG = "MyReceiveMessageListener";
	private Context context;

	@SuppressLint("UseSparseArrays")
	public MyReceiveMessageListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onReceived(Message message, int arg1) {
		// The unread flag and refresh event fire for every message, even when the app is on top
		// and no notification is shown.
		ProjectApplication.myPrefs.have_msg_tab_chat_news().put(true);
		MyEventBusUtil.RefefshMainActivityNewsEvent();

		boolean handled = false;
		LogUtil.e(TAG,
				"isTop :" + isAppRunningOnTop(context, context.getPackageName()));
		// 先判断是否在顶部，在顶部不显示通知栏

		if (!isAppRunningOnTop(context, context.getPackageName())) {
			String[] results = new String[2];
			getMessageContent(message, results);

			LogUtil.e(TAG, "results[1] :" + results[0] + "  results[1] :"
					+ results[1]);
			// Returning true only when a notification was posted; when the app is in the
			// foreground this returns false.
			handled = true;

			// 弹出通知栏
			NotificationUtils(context, results[0], results[1], results[0]);
		}
		return handled;
	}

	/** 判断应用是否在系统的栈顶 **/
	private boolean isAppRunningOnTop(Context context, String activityName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads only the single most recent task and compares its top activity's package, so the
		// parameter is really a package name; with no task of the app left it is not on top.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return !tasks.isEmpty() && TextUtils.equals(activityName, tasks.get(0).topActivity.getPackageName());
	}

	/**
	 * Fills results[0] with the content and results[1] with the sender name; for unrecognised
	 * content types both stay empty strings.
	 */
	private void getMessageContent(final Message message, String[] results) {
		LogUtil.e(TAG, "onSent-getMessageContent .....");
		String content = "";
		String userName = "";
		// 文本消息。。。。。
		MessageContent messageContent = message.getContent();
		if (messageContent instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) messageContent;
			content = textMessage.getContent();
			// Each branch reads the sender from the message's attached user info, so that info
			// must be set on the message.
			userName = textMessage.getUserInfo().getName();
			LogUtil.e(TAG, "onSent-TextMessage:" + textMessage.getContent()
					+ "userName :" + userName);
		} else if (messageContent instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) messageContent;
			LogUtil.e(TAG,
					"onSent-ImageMessage:" + imageMessage.getRemoteUri());
			// Image and voice entries prefix the remote or local URI with a bracketed label rather
			// than showing media.
			content = "【图片】" + imageMessage.getRemoteUri().toString();
			userName = imageMessage.getUserInfo().getName();
		} else if (messageContent instanceof VoiceMessage) {// 语音消息
			VoiceMessage voiceMessage = (VoiceMessage) messageContent;
			content = "【语音】" + voiceMessage.getUri().toString();
			userName = voiceMessage.getUserInfo().getName();
			LogUtil.e(TAG,
					"onSent-voiceMessage:" + voiceMessage.getUri().toString());
		} else if (messageContent instanceof RichContentMessage) {// 图文混合的消息
			RichContentMessage richContentMessage = (RichContentMessage) messageContent;
			content = richContentMessage.getContent();
			userName = richContentMessage.getUserInfo().getName();
			LogUtil.e(TAG, "onSent-RichContentMessage:"
					+ richContentMessage.getContent());

		} else {
			// 自定义消息，自己来判断处理......
			LogUtil.e(TAG, "onSent-其他消息，自己来判断处理");
		}
		results[0] = content;
		results[1] = userName;

		LogUtil.e(TAG, "content :" + content + "  userName :" + userName);
	}

	/**
	 * Builds and posts a notification that opens MainActivity_ with the IM-click extra set.
	 */
	public static void NotificationUtils(Context context, String tickerText,
			String contentTitle, String contentText) {
		long when = System.currentTimeMillis();
		int icon = R.drawable.init_img;// 顶部状态栏图标
		int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;// 默认声音和振动
		// 设置关联界面。。。。。。
		Intent notificationIntent = new Intent(context, MainActivity_.class);

		// CLEAR_TOP reuses an existing MainActivity_ in the task instead of stacking a new copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("is_im_notification_onclick", true);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent, whose extras are overwritten by the latest call.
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

		// The id is the millisecond timestamp cut to an int, so each notification gets its own
		// slot unless two are posted in the same millisecond.
		mNotificationManager.notify((int) when, notification); // 消息通知栏
	}

}
