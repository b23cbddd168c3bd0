// Stand-in for the Alibaba media SDK's UploadTask: one upload's progress (bytes) and, once done,
// its result (the URL the file can be read from).
package com.alibaba.sdk.android.media.upload;

public class UploadTask {

	private final long total;
	private long current;
	private Result result;

	public UploadTask(long total) {
		this.total = total;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public long getTotal() {
		return total;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result {
		public String url;
	}
}
