/*
 * Shows the teacher's orders as a tabbed screen built on TitleTabFragment, with one
 * OrderStateFragment tab per order state. Each time the screen resumes, it starts a
 * GettingOrderListTask that replies through the shared handler. On success, processMessage tells
 * every tab to resume so each reloads its own view. Only the first request is given a dialog
 * control.
 */
package com.box.yyej.teacher.activity.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;

import com.box.base.activity.TitleTabFragment;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.order.OrderStateFragment;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingOrderListTask;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends TitleTabFragment {
    /**
     * Starts true and is cleared once the first order-list request has been launched.
     */
    private boolean isFrist = true;

    @Override
    public void initTopLayout(View container, ViewStub vsTop) {
        vsTop.setLayoutResource(R.layout.panel_order_top);
        vsTop.inflate();
    }

    @Override
    public void initView() {
        bottomSlider.setBackgroundColor(Color.parseColor("#3cbed7"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void notifyFragmentResume() {
        // Only the first request shows the loading dialog
        new GettingOrderListTask(handler, isFrist ? this : null).execute();
        isFrist = false;
        super.notifyFragmentResume();
    }

    @Override
    public List<FragmentData> loadFrameData() {
        int colorDark = Color.parseColor("#3cbed7");
        int colorShadow = colorDark;
        int colorNormal = Color.parseColor("#b4b8c1");
        ColorStateList textcolors = ViewTransformUtil.getTextStateColor(colorNormal, colorDark, colorShadow);

        List<FragmentData> list = new ArrayList<>();
        // The list holds five entries in this order, built with state codes 2, 0, 3, 4 and -2.
        // Each entry pairs its state code with a label from string resources and shares one text
        // color list.
        list.add(new FragmentData(new OrderStateFragment(2), getResources().getString(R.string.text_wait_conf), textcolors, 0));
        list.add(new FragmentData(new OrderStateFragment(0), getResources().getString(R.string.text_order_all), textcolors, 0));
        list.add(new FragmentData(new OrderStateFragment(3), getResources().getString(R.string.text_wait_paid), textcolors, 0));
        list.add(new FragmentData(new OrderStateFragment(4), getResources().getString(R.string.text_already_paid), textcolors, 0));
        list.add(new FragmentData(new OrderStateFragment(-2), getResources().getString(R.string.text_already_close), textcolors, 0));
        return list;
    }

    @Override
    public void processMessage(Message msg) {
        // A reply without a data Bundle is dropped. Status 1 is toasted with the remark, falling
        // back to the network-error string when the key is absent or null. Any other status is
        // routed by msg.what.
        if (msg != null) {
            int type = msg.what;
            Bundle data = msg.getData();
            if (data != null) {
                int status = data.getInt("status");
                if (status == 1) {
                    ToastUtil.alert(getActivity(), data.getString("remark", getResources().getString(R.string.text_net_error)));
                } else {
                    switch (type) {
                        case MessageWhats.WHAT_GETTING_ORDER_LIST:
                            // A fresh order list only makes each tab run its own
                            // notifyFragmentResume, so any tab added in loadFrameData is refreshed
                            // here too.
                            for (FragmentData fragmentData : fragments) {
                                fragmentData.getFragment().notifyFragmentResume();
                            }
                            break;
                    }
                }
            }
        }
    }
}
