package com.box.yyej.teacher.activity.fragment;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.box.base.activity.BaseViewPagerFragment;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.msg.ChatNoticeFragment;
import com.box.yyej.teacher.activity.fragment.msg.SysNoticeFragment;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.adapter.ViewPageFragmentAdapter;
import com.box.yyej.widget.BadgeView;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * This is a two-tab message pager, with chat and system notices. It shows unread badges on each
 * tab and a delete button in the title bar.
 */
public class MessageFragment extends BaseViewPagerFragment implements OnClickListener {
    
    private ImageView deleteIv;
    private BadgeView sysBadgeView, chatBadgeView;
    
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title = getResources().getStringArray(R.array.media_viewpage_message);
        // The tab order fixes the positions used elsewhere. Chat is 0 and system is 1, matching
        // the badge indexes and the page 0 check in onClick.
        adapter.addTab(title[0], "chat", ChatNoticeFragment.class, null);
        adapter.addTab(title[1], "sys", SysNoticeFragment.class, null, true);
        deleteIv = new ImageView(getActivity());
        // The id is set so onClick can recognise this button.
        deleteIv.setId(R.id.iv_delete);
        deleteIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(getActivity(), R.drawable.btn_msg_delete));
        deleteIv.setPadding(ViewTransformUtil.layoutWidth(getActivity(), 20), 0, ViewTransformUtil.layoutWidth(getActivity(), 20), 0);
        deleteIv.setBackgroundResource(R.drawable.v2_selector_app_theme);
        deleteIv.setOnClickListener(this);
        titlebar.addViewToRight(deleteIv);
        titlebar.setBackBtnState(false);
        titlebar.setTitle(R.string.text_notice);
    }
    
    @Override
    public void initView() {
        super.initView();
        chatBadgeView = new BadgeView(getActivity(), mTabStrip.getBadgeView(0));
        chatBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        chatBadgeView.setBadgePosition(5);
        chatBadgeView.setGravity(Gravity.CENTER);
        chatBadgeView.setBackgroundResource(R.drawable.notification_bg);
        
        sysBadgeView = new BadgeView(getActivity(), mTabStrip.getBadgeView(1));
        sysBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        sysBadgeView.setBadgePosition(5);
        sysBadgeView.setGravity(Gravity.CENTER);
        sysBadgeView.setBackgroundResource(R.drawable.notification_bg);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            changeTip(chatBadgeView, PushManager.getInstance().getChatUnreadCount());
            changeTip(sysBadgeView, PushManager.getInstance().getNoticeUnreadCount());
            // This is a one-shot start page taken from the launching intent. It is reset to -1
            // after use so later resumes do not jump back to it.
            int position = getActivity().getIntent().getIntExtra("default_child__check_position", -1);
            if (position >= 0) {
                mViewPager.setCurrentItem(position);
                getActivity().getIntent().putExtra("default_child__check_position", -1);
            }
        }
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (isVisible()) {
            // Badges are refreshed only while the fragment is visible.
            changeTip(chatBadgeView, PushManager.getInstance().getChatUnreadCount());
            changeTip(sysBadgeView, PushManager.getInstance().getNoticeUnreadCount());
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            int page = mViewPager.getCurrentItem();
            // Any page other than 0 is treated as the system notices page.
            boolean isChatPage = page == 0;
            int count = 0;
            if (isChatPage) {
                count = PushManager.getInstance().getChatCount();
            } else {
                count = PushManager.getInstance().getNotices().size();
            }
            // The delete screen opens only when there is something to delete; otherwise a tip is
            // shown.
            if (count > 0) {
                startActivity(isChatPage ? IntentControl.toDeleteChatNotice(getActivity()) : IntentControl.toDeleteSysNotice(getActivity()));
            } else {
                ToastUtil.alert(getActivity(), isChatPage ? R.string.tip_not_delete_student_chat_notice : R.string.tip_not_delete_sys_notice);
            }
        }
    }
    
}
