/*
 * Edits the signed-in teacher's do-not-disturb settings: an on/off toggle, a feedback message and
 * a list of time intervals. initData loads the user's NoDisturbing and fills the views. It also
 * builds a time-picker popup, opened from the list footer, whose callback onDtaePickerSelected
 * appends new intervals. A swipe menu deletes intervals, and the message is edited in
 * BaseInfoInputActivity and returned through onActivityResult. The save button sends the whole
 * object through SettingNoDisturbingInfoTask, and processMessage reads the reply's status.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.NoDisturbing;
import com.box.yyej.sqlite.db.NoDisturbingTimeInterval;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.SettingNoDisturbingInfoTask;
import com.box.yyej.teacher.ui.DisListFooter;
import com.box.yyej.teacher.ui.PopWindowView;
import com.box.yyej.teacher.ui.adapter.CallDisListAdapter;
import com.box.yyej.ui.SwipeMenuItem;
import com.box.yyej.ui.SwipeMenuListView;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.menus.SwipeMenu;
import com.box.yyej.ui.menus.SwipeMenuCreator;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 勿扰区
 */
public class DistractionFreeZoneActivity extends BaseActivity implements PopWindowView.OnDatePickerSelectedListener {

	@ViewInject(height = 120, id = R.id.callDisTV)
	@PaddingInject(left = 34)
	private TextView callDisTV;
	
	@ImgViewInject(id = R.id.arrowIV, src = R.drawable.btn_arrow)
	@MarginsInject(right = 30)
	private ImageView arrowIV;
	
	@ViewInject(height = 120, id = R.id.msgSetRL)
	private RelativeLayout msgSetRL;
	
	@ViewInject(id = R.id.msgSetTV)
	@MarginsInject(left = 34)
	private TextView msgSetTV;
	
	@ViewInject(height = 64, width = 120, id = R.id.msgSetTB)
	@MarginsInject(right = 30)
	private ToggleButton msgSetTB;
	
	@ViewInject(id = R.id.disTitlebar)
	private Titlebar disTitlebar;
	
	@ViewInject(id = R.id.callDisLV)
	private SwipeMenuListView callDisLV;
	
	private DisListFooter footerView;
	
	private CallDisListAdapter adapter;
	
	private PopupWindow popupWindow;
	
	@ViewInject(height = 120, id = R.id.msgSetTipRl)
	private RelativeLayout msgSetTipRl;
	
	@ViewInject(id = R.id.msgTipTV)
	@MarginsInject(left = 34)
	private TextView msgTipTV;
	
	@ViewInject(id = R.id.saveTV)
	@PaddingInject(right = 34)
	private TextView saveTV;
	
	/**
	 * The one settings object that the toggle, message and interval list all edit; the save task
	 * sends it as a whole.
	 */
	private NoDisturbing noDisturbing;
	
	private String noDisturContent;
	
	/**
	 * Request code that ties the message-editing screen's result back to onActivityResult.
	 */
	private static final int REQUESTCODE_MSGDIS = 0x0;
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_distraction_free_zone;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		Teacher user = UserManager.getInstance().getUser();
		// This is a reference to the object the user holds, not a copy, so feedback and interval
		// edits change the user's settings before anything is saved.
		noDisturbing = user.noDisturbing;
		if(null == noDisturbing){
			// A teacher with no saved settings gets a fresh object, so the code below can use
			// noDisturbing without null checks.
			noDisturbing = new NoDisturbing();
		}
		if(null != noDisturbing){
			if(noDisturbing.isAvailable()){
				msgSetTB.setChecked(true);
			}else{
				msgSetTB.setChecked(false);
			}
			String tip = noDisturbing.getFeedBack();
			if(null != tip){
				msgTipTV.setText(tip);
			}
		}
		final PopWindowView item = new PopWindowView(this, this);
		// The popup fills the window and is focusable, because the last constructor argument is
		// true.
		popupWindow = new PopupWindow(item, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		item.setType((byte)-1);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
		popupWindow.setAnimationStyle(R.style.popupAnimationNew);
		footerView = new DisListFooter(this);
		// The footer is added before setAdapter, which older ListView versions require.
		callDisLV.addFooterView(footerView);
		
		if(null != noDisturbing){
			// The adapter gets the list from getTimeIntervals; the add and delete paths change the
			// list from that same getter and then notify this adapter.
			adapter = new CallDisListAdapter(this, noDisturbing.getTimeIntervals());
			callDisLV.setAdapter(adapter);
		}
		// Runs after the adapter exists, because the delete handler calls
		// adapter.notifyDataSetChanged.
		initSwipMenu();
		footerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The confirm button only supplies a window token; with CENTER gravity and zero
				// offsets the popup is centred in the window.
				popupWindow.showAtLocation(item.getBt_sure(), Gravity.CENTER, 0, 0);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the message editor counts, and an empty text is ignored,
		// so the previous message stays.
		if(resultCode == RESULT_OK && requestCode == REQUESTCODE_MSGDIS){
			String msg = data.getStringExtra("data");
			if(!TextUtils.isEmpty(msg)){
				noDisturbing.setFeedback(msg);
				msgTipTV.setText(msg);
			}
		}
	}
	
	@OnClick(R.id.msgSetTipRl)
	private void onMsgSetTipRlClick(View view){
		// The editor gets a title, a 100-character limit, the current text and type 1, and returns
		// its text as the "data" extra.
		Intent intent = new Intent();
		intent.putExtra("title", getResources().getString(R.string.title_dis_setting));
		intent.setClass(this, BaseInfoInputActivity.class);
		intent.putExtra("length", 100);
		intent.putExtra("data", msgTipTV.getText());
		intent.putExtra("type", 1);
		startActivityForResult(intent, REQUESTCODE_MSGDIS);
	}
	
	@OnClick(R.id.saveTV )
	private void onSaveClick(View view){
		// The toggle's state decides availability. The message is saved as feedback only when it
		// is on and the message is not blank.
		if(msgSetTB.isChecked()){
			noDisturbing.setAvailability(true);
			noDisturContent = msgTipTV.getText().toString().trim();
			if(noDisturContent.length() > 0){
				noDisturbing.setFeedback(noDisturContent);
			}else{
				// A blank message only raises a toast; the request below is still sent, carrying
				// whatever feedback the object already had.
				ToastUtil.alert(this, getResources().getString(R.string.text_noDisturbring_toast));
			}
		}else{
			noDisturbing.setAvailability(false);
		}
		new SettingNoDisturbingInfoTask(handler, noDisturbing, this).execute();
	}
	
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		switch (msg.what) {
		case MessageWhats.WHAT_SETTING_NO_DISTURBING:
			Bundle bundle = msg.getData();
			int statu = bundle.getInt("status");
			// Status 0 shows a success toast and closes the screen, status 1 shows the server's
			// "remark" text, and any other status is ignored.
			switch (statu) {
			case 0:
				ToastUtil.alert(this, R.string.alter_setting_nodis_success);
				MyActivityManager.getAppManager().finishActivity(this);
				break;
			case 1:
				ToastUtil.alert(this, bundle.getString("remark"));
				break;
			default:
				break;
			}
			break;
		}
	}

	private void initSwipMenu() {
		// Each row gets one red delete button 136 units wide, scaled to the screen by
		// ViewTransformUtil, so menu index 0 is always delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建 item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// 设置  item 背景
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// 设置 width
				deleteItem.setWidth(ViewTransformUtil
						.layoutHeigt(DistractionFreeZoneActivity.this, 136));
				// 设置 title
				deleteItem.setTitle(getResources().getString(R.string.text_delete));
				// 字体大小
				deleteItem.setTitleSize(16);
				// 字体颜色
				deleteItem.setTitleColor(getResources().getColor(
						R.color.color_ffffff));
				// 设置 menu item
				menu.addMenuItem(deleteItem);
			}
		};
		callDisLV.setMenuCreator(creator);
		callDisLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// Deletion only changes the local list; the server sees it on the next save.
					noDisturbing.getTimeIntervals().remove(position);
					adapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onDtaePickerSelected(Date startDate, Date endDate) {
		// A pick missing either end is ignored and leaves the popup open.
		if (null != startDate && null != endDate) {
			// Only the hour and minute of each pick are kept and joined to today's date; picking
			// 22:30 gives today at 22:30.
			String dateStr = TimeUtil.formatDate(new Date(), "yyyy-MM-dd");
			Date date = TimeUtil.parseDate(new StringBuffer(dateStr)
					.append(" ")
					.append(TimeUtil.formatDate(startDate, "HH:mm")).toString()
							, "yyyy-MM-dd HH:mm");
			Date date1 = TimeUtil.parseDate(new StringBuffer(dateStr)
					.append(" ")
					.append(TimeUtil.formatDate(endDate, "HH:mm")).toString()
							, "yyyy-MM-dd HH:mm");
			NoDisturbingTimeInterval timeInterval = new NoDisturbingTimeInterval();
			timeInterval.setStartTime(date);
			timeInterval.setEndTime(date1);
			ArrayList<NoDisturbingTimeInterval> timeIntervalList = noDisturbing.getTimeIntervals();
			boolean isSame = false;
			// Duplicates are judged by hours alone. For example, 22:30–07:15 matches an existing
			// 22:00–07:00 because both have hours 22 and 7, so it is rejected and the popup stays
			// open.
			for (NoDisturbingTimeInterval time : timeIntervalList) {
				if(timeInterval.getStartTime().getHours() == time.getStartTime().getHours()
						&& timeInterval.getEndTime().getHours() == time.getEndTime().getHours()){
					ToastUtil.alert(this, R.string.alter_time_isexist);
					isSame = true;
					break;
				}
			}
			// Only a new interval closes the popup and is added to the list.
			if(!isSame){
				popupWindow.dismiss();
				noDisturbing.getTimeIntervals().add(timeInterval);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
