/*
 * A share panel. The constructor inflates page_share into this layout and injects the ShareItem,
 * the empty area and the title. It then requests the "app_download_share_teacher" config through a
 * GettingConfigTask whose reply comes back to processMessage through a MyHandler. The config reply
 * fills the ShareItem through ShareUtil.setAppShareContent. Tapping the empty area calls the close
 * listener, leaving dismissal to the host.
 */
package com.box.yyej.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.yyej.data.Config;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingConfigTask;
import com.box.yyej.teacher.utils.ShareUtil;
import com.box.yyej.ui.ShareItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

public class ShareSoftItem extends RelativeLayout implements MessageProcessor {

    @PaddingInject(top = 34, bottom = 34)
    @ViewInject(id=R.id.share_item)
    private ShareItem shareItem;
    @ViewInject(id=R.id.empty_view)
    private View emptyView;
    @ViewInject(width = 676, height = 98,id=R.id.share_title_textview)
    private TextView titleTv;

    /**
     * May be null; the empty-area click checks before calling it.
     */
    private OnCloseWindowListener listener;

    private MyHandler handler;

    public ShareSoftItem(Context context, OnCloseWindowListener listener) {
        // Delegates with null attributes so both paths run the same setup.
        this(context, null,listener);
    }

    public ShareSoftItem(Context context, AttributeSet attrs, OnCloseWindowListener listener) {
        super(context, attrs);

        this.listener=listener;
        // Created before the request below, since the task is handed this handler for its reply.
        handler = new MyHandler(this);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.page_share, this);
        ViewUtils.inject(this);

        // Fired from the constructor, so every new instance makes its own config request.
        new GettingConfigTask(handler, "app_download_share_teacher", null).execute();
    }

    /**
     * Does nothing when no listener is set.
     */
    @OnClick(R.id.empty_view)
    private void onEmptyViewClick(View view){
        if(listener!=null){
            listener.onCloseWindowListener();
        }
    }

    public OnCloseWindowListener getListener() {
        return listener;
    }

    public void setListener(OnCloseWindowListener listener) {
        this.listener = listener;
    }

    /**
     * Only WHAT_GET_CONFIG is handled; a non-zero status shows the remark but the config is still
     * read and applied.
     */
    @Override
    public void processMessage(Message msg) {
        if(msg==null)return;
        Bundle bundle = msg.getData();
        if(bundle==null)return;

        int status = bundle.getInt("status");
        String remark = bundle.getString("remark");

        Config config;
        switch (msg.what) {
            // 获取配置
            case MessageWhats.WHAT_GET_CONFIG:
                if(status!= 0) {
                    ToastUtil.alert(getContext(),remark);
                }
                config = bundle.getParcelable("data");

                ShareUtil.setAppShareContent(getContext(), shareItem, config);
                break;
        }
    }

    /**
     * Implemented by the host to close whatever window shows this panel.
     */
    public interface OnCloseWindowListener{
        public void onCloseWindowListener();
    }
}
