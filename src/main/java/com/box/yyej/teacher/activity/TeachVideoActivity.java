/*
 * Supplies a fixed layout to the base activity, binds an image, three text views and a call button
 * through field annotations, and wires the button to the phone dialer; nothing is loaded, so
 * initData stays empty.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 微课堂界面
 */
public class TeachVideoActivity extends BaseActivity {

    @MarginsInject(top = 100, bottom = 20)
    @ImgViewInject(
            id = R.id.iv_smile,
            src = R.drawable.zige_icon_smile
    )
    private ImageView smileIv;

    @ViewInject(
            id = R.id.tv_one
    )
    private TextView oneTv;

    @MarginsInject(top = 20, bottom = 20)
    @ViewInject(
            id = R.id.tv_two
    )
    private TextView twoTv;

    @MarginsInject(top = 20, bottom = 50)
    @ViewInject(
            id = R.id.tv_three
    )
    private TextView threeTv;

    @ViewInject(
            id = R.id.bt_call,
            width = 460,
            height = 80
    )
    private Button callBt;

    @Override
    protected int getLayoutId() {
        return R.layout.page_teach_video;
    }

    @Override
    public void initView() {
        callBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the fixed number filled in, and the user
                // still has to place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }
}
