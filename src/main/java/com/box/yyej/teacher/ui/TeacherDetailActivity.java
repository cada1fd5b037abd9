/*
 * Reuses the shared teacher detail screen, hiding its collection icon once the base class has
 * built the layout.
 */
package com.box.yyej.teacher.ui;

import android.os.Bundle;
import android.view.View;

import com.box.yyej.base.ui.common.BaseTeacherDetailActivity;

public class TeacherDetailActivity extends BaseTeacherDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        collectionIv.setVisibility(View.GONE);
    }

}
