// Stand-in for the Alibaba media SDK's UploadOptions: where in the namespace an upload goes.
package com.alibaba.sdk.android.media.upload;

public class UploadOptions {

	private final String dir;

	private UploadOptions(String dir) {
		this.dir = dir;
	}

	public static class Builder {
		private String dir = "";

		public Builder dir(String dir) {
			this.dir = dir;
			return this;
		}

		public UploadOptions build() {
			return new UploadOptions(dir);
		}
	}
}
