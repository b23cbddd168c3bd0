// Stand-in for RongCloud IMLib 2.x's VoiceMessage: a voice message (the recording's URI), with an
// extra string the app uses to tie the chat to a goods item, want or order.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

	private final Uri uri;
	private String extra;

	/**
	 * No duration here; IMLib's voice message also carries the recording's length.
	 */
	public VoiceMessage(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
