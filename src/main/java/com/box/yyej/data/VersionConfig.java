package com.box.yyej.data;

/**
 * The version of a list the app holds (students, notices, subjects ...), stored under the list's
 * name.
 */
public class VersionConfig {

	private String id;
	private int version;

	public void setID(String id) {
		this.id = id;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
