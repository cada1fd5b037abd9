/*
 * Hub screen for a teacher's teaching locations. It shows how many visit addresses and service
 * areas the user has, and links to the screens that edit them and to course publishing. initData
 * reads the counts from UserManager's cached user data. onRestart calls initData again, so the
 * numbers reflect edits made on the screens opened from here.
 */
package com.box.yyej.teacher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.ServerArea;
import com.box.yyej.sqlite.db.relation.TeacherSite;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 授课地点活动页面
 * */
public class TeachAddressActivity extends BaseActivity {

	@ViewInject(height = 96, id = R.id.titlebar)
	private Titlebar titlebar;
	
	@PaddingInject(left=34)
	@ViewInject(id = R.id.tv_next_step)
	private TextView nextStepTv;
	
	@MarginsInject(right=34)
	@ViewInject(id = R.id.bt_go_publish)
	private Button goPublishBt;
	
	@ViewInject(height = 134, id = R.id.rl_student)
	private RelativeLayout studentRl;
	
	@ViewInject(height = 134, id = R.id.rl_teacher)
	private RelativeLayout teacherRl;
	@ViewInject(height = 134, id = R.id.rl_bottom)
	private RelativeLayout bottomRL;
	
	@ViewInject(id = R.id.tv_site_count)
	private TextView siteCountTv;
	
	@ViewInject(id = R.id.tv_area_count)
	private TextView areaCountTv;

	@Override
	protected int getLayoutId() {
		return R.layout.page_teaching_address;
	}

	@Override
	public void initView() {
		titlebar.setTitle(R.string.text_teach_address);
	}

	@Override
	public void initData() {
		List<TeacherSite> sites = UserManager.getInstance().getUserAddress();
		// A null site list counts as zero.
		int siteCount = sites == null ? 0: sites.size();
		siteCountTv.setText(String.format(getResources().getString(R.string.format_address_count),siteCount));
		
		List<ServerArea> areas = UserManager.getInstance().getUser().getServerAreaList();
		// A single area whose name equals the text_no_limit string means the user has no area
		// restriction, so that label is shown instead of a count of 1.
		if(areas != null
				&& areas.size() == 1
				&& areas.get(0).getArea().equals(getResources().getString(R.string.text_no_limit))
				){
			areaCountTv.setText(R.string.text_no_limit);
		}else{
			// Otherwise the count is formatted: three areas fill format_address_count with 3, and
			// a null list gives 0.
			int areaCount = areas == null ? 0 : areas.size();
			areaCountTv.setText(String.format(getResources().getString(R.string.format_address_count),areaCount));
		}

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the area or address screens re-reads the cached user data so the counts
		// update.
		initData();
	}
	
	@OnClick(R.id.rl_teacher)
	private void onTeacherAddressClick(View view){
		//授课地点
		startActivity(IntentControl.toTeachArea(this));
	}
	
	@OnClick(R.id.rl_student)
	private void onStudentAddressClick(View view){
		//上门地点
		startActivity(IntentControl.toStuVisitAddress(this));
	}
	
	@OnClick(R.id.bt_go_publish)
	private void onGoPublish(View view){
		startActivity(IntentControl.toCoursePublishStep(this));
	}
}
