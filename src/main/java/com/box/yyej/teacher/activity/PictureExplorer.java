/*
 * Picture browser that keeps all of PictureExplorerActivity's behaviour and only decides how each
 * picture is loaded.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.box.yyej.activity.PictureExplorerActivity;
import com.box.yyej.teacher.TeacherApplication;

/**
 * @description: 图片展示浏览
 */
public class PictureExplorer extends PictureExplorerActivity {

	/* (non-Javadoc)
	 * @see com.box.yyej.activity.PictureExplorerActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see com.box.yyej.activity.PictureExplorerActivity#showPicture(int, android.widget.ImageView, java.lang.String)
	 */
	@Override
	protected void showPicture(int viewID, ImageView view, String url) {
		// Picks the bitmap loader the application keeps for this view ID and has it show the URL
		// in the given ImageView.
		TeacherApplication.getBitmapUtils(viewID).display(view, url);
	}

}
