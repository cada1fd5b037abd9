package com.box.yyej.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.box.base.activity.BaseFragmentActivity;
import com.box.base.message.PushReceiveListener;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.LessonReview;
import com.box.yyej.sqlite.db.Push;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.CourseFragment;
import com.box.yyej.teacher.activity.fragment.HomeFragment;
import com.box.yyej.teacher.activity.fragment.MeFragment;
import com.box.yyej.teacher.activity.fragment.MessageFragment;
import com.box.yyej.teacher.activity.fragment.OrderListFragment;
import com.box.yyej.teacher.getuiext.receiver.GetuiPushReceiver;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.ui.HomeGuideView;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends BaseFragmentActivity implements PushReceiveListener {
	 
    
    private Context context;
 
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // The home guide is shown at most once. The flag is set before the view is added and is
        // skipped while judgeInfoRequired() is true.
        if (!SharedPreferencesUtil.getInstance().isHomeGuide() && !UserManager.getInstance().judgeInfoRequired()) {
			SharedPreferencesUtil.getInstance().setHomeGuide(true);
			ViewOperateUtil.addGuideView(this, R.id.rl_main, new HomeGuideView(context, null));
		}
        
    }

     
    /* (non-Javadoc)
     * @see com.box.base.activity.BaseFragmentActivity#loadFrameData()
     */
    @Override
    public List<FragmentData> loadFrameData() {
    	int blue = Color.parseColor("#3cbed7");
    	int gray = Color.parseColor("#b4b8c1");
		// Gray is the normal text color; blue is used for the other two states.
		ColorStateList csl = ViewTransformUtil.getTextStateColor(gray, blue, blue);
		
		// Tab order is significant: index 3 is the message tab, which getRadioButton(3) updates
		// elsewhere.
		List<FragmentData> l = new ArrayList<FragmentData>();
		l.add(new FragmentData(new HomeFragment(), 
				getResources().getString(R.string.text_home), 
				getUnReadStateImg(R.drawable.tabbar_home, R.drawable.tabbar_home_on, R.drawable.tabbar_home_on, false), 
				csl));
		l.add(new FragmentData(new OrderListFragment(), 
				getResources().getString(R.string.text_order), 
				getUnReadStateImg(R.drawable.tabbar_order, R.drawable.tabbar_order_on, R.drawable.tabbar_order_on, false), 
				csl));
		l.add(new FragmentData(new CourseFragment(), 
				getResources().getString(R.string.label_Lesson_table), 
				getUnReadStateImg(R.drawable.tabbar_course, R.drawable.tabbar_course_on, R.drawable.tabbar_course_on, false),
				csl));
		l.add(new FragmentData(new MessageFragment(), 
				getResources().getString(R.string.text_notice), 
				getUnReadStateImg(R.drawable.tabbar_msg, R.drawable.tabbar_msg_on, R.drawable.tabbar_msg_on, false), 
				csl));
		l.add(new FragmentData(new MeFragment(), 
				getResources().getString(R.string.text_me), 
				getUnReadStateImg(R.drawable.tabbar_me, R.drawable.tabbar_me_on, R.drawable.tabbar_me_on, false), 
				csl));
		return l;
    }
    
     
    @Override
    protected void onResume() {
    	super.onResume();
		// The receiver holds one static listener, so the activity resumed last receives push
		// callbacks.
		GetuiPushReceiver.pushReceiveListener = this;
		// The message tab icon is refreshed on resume to reflect the current unread count.
		RadioButton rb = getRadioButton(3);
		if (rb != null)
			rb.setCompoundDrawablesWithIntrinsicBounds(null, getUnReadStateImg(R.drawable.tabbar_msg, R.drawable.tabbar_msg_on, R.drawable.tabbar_msg_on, showMessageUnRead()), null, null);
	}

    @Override
    protected void onDestroy() {
		if (GetuiPushReceiver.pushReceiveListener == this) {
			GetuiPushReceiver.pushReceiveListener = null;
		}
		super.onDestroy();
	}

    /**
     * @description: 消息是否显示未读状态
     * @return: boolean
     */
    private boolean showMessageUnRead() {
		int unPushNum = PushManager.getInstance().getPushUnreadCount();
		// Any unread push, even one, turns on the unread icon.
		return unPushNum > 0;
	}
    
    @Override
    protected void isToLogin() {
    	// Login opens only when no current user id is stored. The activity stack is cleared in
    	// both cases.
    	if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getCurrentUserId())) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} 
    	application.getActivityManager().popAllActivityExceptOne(null);
	}
    
    /* (non-Javadoc)
     * @see com.box.base.message.PushReceiveListener#pushReceive(com.box.yyej.sqlite.db.Push)
     */
    @Override
    public void pushReceive(Push push) {
    	// Only an attached fragment is asked to refresh, so a callback during a fragment switch
    	// does not touch a detached one.
    	if (fragment != null && fragment.isAdded()) {
			fragment.notifyFragmentResume();
		}
		
		RadioButton rb = getRadioButton(3);
		if (rb != null)
			rb.setCompoundDrawablesWithIntrinsicBounds(null, getUnReadStateImg(R.drawable.tabbar_msg, R.drawable.tabbar_msg_on, R.drawable.tabbar_msg_on, showMessageUnRead()), null, null);
    }
    
    
     
    @Override
    public void pushNoticeReceive(Push push) {
    	if (fragment != null && fragment.isAdded()) {
			fragment.notifyFragmentResume();
		}
		
		RadioButton rb = getRadioButton(3);
		if (rb != null) 
			rb.setCompoundDrawablesWithIntrinsicBounds(null, getUnReadStateImg(R.drawable.tabbar_msg, R.drawable.tabbar_msg_on, R.drawable.tabbar_msg_on, showMessageUnRead()), null, null);
    }

     
    @Override
    public void chatMessageReceive(ChatMessage cm) {
    	if (fragment != null && fragment.isAdded()) {
			fragment.notifyFragmentResume();
		}
		
		RadioButton rb = getRadioButton(3);
		if (rb != null) 
			rb.setCompoundDrawablesWithIntrinsicBounds(null, getUnReadStateImg(R.drawable.tabbar_msg, R.drawable.tabbar_msg_on, R.drawable.tabbar_msg_on, showMessageUnRead()), null, null);
    }

     
    /**
     * Lesson reviews cause no refresh or icon change here.
     */
    @Override
    public void lessonReviewReceive(LessonReview lr) {
    }
    
    
}
