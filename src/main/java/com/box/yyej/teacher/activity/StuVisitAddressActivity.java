/*
 * Lists the teacher's student-visit addresses, taken from the current user's sites, and lets the
 * teacher open, add or delete them. Tapping a row opens the address editor with that site, and the
 * add button opens it with null. Each row's delete button stores its site in deleteSite and sends
 * an EditingTeachAddressTask. On a successful reply processMessage removes that site from the
 * adapter, and on a failure it only clears the pending delete. onRestart reloads the list from the
 * user and hides the add button at six or more addresses. The tip text ends in a link that opens
 * the help page.
 */
package com.box.yyej.teacher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingTeachAddressTask;
import com.box.yyej.teacher.ui.StuVisitAddressItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.DrawableCenterTextView;
import com.box.yyej.ui.NoContentRecyclerView;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.recycler.FullyLinearLayoutManager;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 学生上门地址列表
 *
 */
public class StuVisitAddressActivity extends BaseActivity {

    @ViewInject(height = 96, id = R.id.titlebar)
    private Titlebar titlebar;

    @ViewInject(id = R.id.tv_add)
    private DrawableCenterTextView addTv;

    @ViewInject(id = R.id.rv_address)
    private NoContentRecyclerView addressRv;

    @ImgViewInject(id = R.id.iv_tip, src = R.drawable.login_icon_help)
    @MarginsInject(left = 22, top = 22)
    private ImageView tipIv;


    @MarginsInject(left = 5, right = 40, top = 18, bottom = 18)
    @ViewInject(id = R.id.tv_tip)
    private TextView tipTv;


    /**
     * Built in initData, and each row it creates is a StuVisitAddressItem.
     */
    private RecyclerViewAdapter mAdapter;

    /**
     * Sites of the current user at initData; may be null, in which case the adapter starts with an
     * empty list instead.
     */
    private ArrayList<Site> sites;

    /**
     * Site whose delete request is still waiting for a reply; null when none is pending, which is
     * what allows the next delete.
     */
    private Site deleteSite;

    @Override
    protected int getLayoutId() {
        return R.layout.page_stu_visit_address;
    }

    @Override
    public void initView() {
        titlebar.setTitle(R.string.label_student_visit_address);
        addressRv.setLayoutManager(new LinearLayoutManager(this));
        addressRv.setRecyclerViewBackgroundColor(Color.parseColor("#ffffff"));
        tipTv.setText(getClickableSpan(getResources().getString(R.string.text_how_to_set_address)));
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());



    }

    @Override
    public void initData() {
        sites = UserManager.getInstance().getUser().getSites();
        // Replaces the LinearLayoutManager set in initView, so this FullyLinearLayoutManager is
        // the one in use.
        addressRv.setLayoutManager(new FullyLinearLayoutManager(this));
        mAdapter = new RecyclerViewAdapter(this, sites == null ? new ArrayList<Site>() : sites) {
            @Override
            public View instantingGenerics() {
                StuVisitAddressItem item = new StuVisitAddressItem(StuVisitAddressActivity.this);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(params);
                item.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.site != null && deleteSite == null) {
                            // Kept so the success message can remove this item. Another delete
                            // is ignored until this request returns.
                            deleteSite = item.site;
                            new EditingTeachAddressTask(handler, item.site, 0, StuVisitAddressActivity.this).execute();
                        }
                    }
                });
                return item;
            }
        };
        mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Opens the address editor with this row's site, while the add button passes null
                // instead.
                StuVisitAddressItem item = (StuVisitAddressItem) view;
                Site site = item.site;
                startActivity(IntentControl.toSetTeachAddress(StuVisitAddressActivity.this, site));
            }
        });
        addressRv.setAdapter(mAdapter);
    }


    @OnClick(R.id.tv_add)
    private void onAddAddressClick(View view) {
        startActivity(IntentControl.toSetTeachAddress(this, null));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart rebuilds the adapter from the user's current sites, so changes made in the
        // editor show when the page comes back.
        mAdapter.notifyClear();
        mAdapter.addAll(UserManager.getInstance().getUser().getSites());
        addressRv.notifyDataSetChanged();
        // Six or more addresses hide the add button. A count of 5 does not show it again here;
        // only a successful delete does that.
        if (mAdapter.getItemCount() >= 6) {
            addTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String remark = bundle.getString("remark");
                int status = bundle.getInt("status");
                // Any non-zero status, for any message, shows the remark and clears the pending
                // delete so the teacher can try again.
                if (status != 0) {
                    ToastUtil.alert(this, remark);
                    deleteSite = null;
                } else {
                    switch (msg.what) {
                        case MessageWhats.WHAT_EDIT_TEACH_ADDRESS:
                            // Removes the site kept at click time; with one address fewer the add
                            // button is shown again.
                            mAdapter.notifyRemoveItem(deleteSite);
                            deleteSite = null;
                            addTv.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    private SpannableString getClickableSpan(String text) {

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentControl.toWebView(StuVisitAddressActivity.this, ServerConfig.TEACHING_POINT_HELP_URL));
            }
        };
        SpannableString spanableInfo = new SpannableString(text);
        // Only the last five characters become the link. For example, a 20-character text links
        // characters 15 to 20.
        int start = spanableInfo.length() - 5;
        int end = spanableInfo.length();
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not added to the
        // link.
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }
    /**
     * Draws its text as an underlined, coloured link on a light background and passes clicks on to
     * the listener given to it.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#3cbed7"));
            ds.setUnderlineText(true);
            // bgColor is a public field of TextPaint, so the background is set on the paint
            // directly.
            ds.bgColor = Color.parseColor("#f8f8f9");

        }
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
