package com.box.yyej.teacher.data;

/**
 * A cell of the icon grids of the home and me pages: icon, title and hints.
 */
public class SimpleGVItem {

	private int iconRes;
	private String title;
	private String tip;
	private CharSequence otherTip;

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTip() {
		return tip;
	}

	/** The styled hint under the title. */
	public CharSequence getOtherTip() {
		return otherTip;
	}

	public void setOtherTip(CharSequence otherTip) {
		this.otherTip = otherTip;
	}
}
