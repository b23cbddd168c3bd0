// Stand-in for the Umeng Social SDK's SocializeEntity: the share entity (descriptor and entity name)
// a controller hands back to the post listener.
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String descriptor;
	private String entityName;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
}
