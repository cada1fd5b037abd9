/*
 * Stand-in for the Umeng share SDK's SocializeEntity (not served by any registry): the share
 * service's entity, named by its descriptor.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}
}
