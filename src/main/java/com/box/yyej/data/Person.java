package com.box.yyej.data;

/**
 * Someone a chat message comes from or goes to. The people of the local store
 * ({@link com.box.yyej.sqlite.db.Person}) are persons too.
 */
public class Person {

	protected String id;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}
}
