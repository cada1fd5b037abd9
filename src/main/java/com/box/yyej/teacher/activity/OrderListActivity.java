/*
 * Builds the order list as tabbed pages, each an OrderStateFragment told which orders to list by
 * an "orderType" byte. The "tab" extra selects the starting page.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;

import com.box.base.activity.BaseViewPagerActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.order.OrderStateFragment;
import com.box.yyej.ui.adapter.ViewPageFragmentAdapter;

/**
 * 处理订单
 */
public class OrderListActivity extends BaseViewPagerActivity {
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title = getResources().getStringArray(R.array.array_title_order_status);
        Bundle bundle = new Bundle();
        bundle.putByte("orderType", (byte) 0);
        // The title array is used at indexes 0, 2, 3 and 4, skipping 1, and paired with order
        // types 0, 3, 4 and 1 in that order.
        adapter.addTab(title[0], "0", OrderStateFragment.class, bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putByte("orderType", (byte) 3);
        adapter.addTab(title[2], "2", OrderStateFragment.class, bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putByte("orderType", (byte) 4);
        adapter.addTab(title[3], "3", OrderStateFragment.class, bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putByte("orderType", (byte) 1);
        adapter.addTab(title[4], "4", OrderStateFragment.class, bundle4);

        if (getIntent() != null) {
            // A missing "tab" extra defaults to the first page.
            mViewPager.setCurrentItem(getIntent().getIntExtra("tab", 0), true);
        }
    }

    @Override
    protected void setScreenPageLimit() {
        super.setScreenPageLimit();
        // Runs after the base setup, so this limit of one page on each side is the one that takes
        // effect.
        mViewPager.setOffscreenPageLimit(1);
    }

}
