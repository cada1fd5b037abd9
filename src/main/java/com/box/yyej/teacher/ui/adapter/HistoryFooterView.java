/*
 * A footer view that inflates its own clear-history layout into itself and then binds the
 * annotated child views from it.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HistoryFooterView extends RelativeLayout {

    /**
     * Each annotation carries the child id that the xUtils injection looks up, along with a
     * height.
     */
    @ViewInject(height = 1, id = R.id.line1)
    private View line1;
    @ViewInject(height = 1, id = R.id.line2)
    private View line2;
    @ViewInject(height = 90, id = R.id.tv_clear_history)
    private TextView tv_clear_history;

    public HistoryFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.footer_clear_history, this);
        // Injection has to come after the inflate call, because it resolves the annotated ids
        // among the views just added to this layout.
        ViewUtils.inject(this);

    }
}
