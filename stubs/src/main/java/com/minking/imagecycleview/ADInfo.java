// Stand-in for minking's ImageCycleView widget, class ADInfo: one banner of an ImageCycleView: the
// image url it shows and the content (the app keeps the banner's route there) handed back on click.
package com.minking.imagecycleview;

public class ADInfo {

	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
