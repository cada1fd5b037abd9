package com.box.yyej.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.R;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.sqlite.db.TeachingPoint;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A teaching point of the platform (the extra "uuid"): its picture, name, code, address and
 * distance, the person in charge (shown when {@link #showPrincipalLl()}, with a button to contact
 * the customer service) and the teachers who teach there. The subclass loads the point and its
 * teachers and hands them to {@link #refreshTeachingPoint(TeachingPoint)} and
 * {@link #refreshTeachers(List)}.
 */
public abstract class TeachingLocationActivity extends BaseActivity {

	/** Id of the teaching point. */
	protected String mPointId;

	@ViewInject(id = R.id.lib_iv_point_picture)
	private ImageView pictureIv;
	@ViewInject(id = R.id.lib_tv_point_name)
	private TextView nameTv;
	@ViewInject(id = R.id.lib_tv_point_code)
	private TextView codeTv;
	@ViewInject(id = R.id.lib_tv_point_address)
	private TextView addressTv;
	@ViewInject(id = R.id.lib_tv_point_distance)
	private TextView distanceTv;
	@ViewInject(id = R.id.lib_ll_principal)
	private LinearLayout principalLl;
	@ViewInject(id = R.id.lib_ll_teachers)
	private LinearLayout teachersLl;
	@ViewInject(id = R.id.lib_tv_no_teacher)
	private TextView noTeacherTv;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_teaching_location;
	}

	@Override
	public void initView() {
		principalLl.setVisibility(showPrincipalLl() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initData() {
		mPointId = getIntent().getStringExtra("uuid");
		readPointDetailsData(mPointId);
		readTeachersData(mPointId);
	}

	/** Loads the teaching point; the answer goes to {@link #refreshTeachingPoint(TeachingPoint)}. */
	public abstract void readPointDetailsData(String mPointId);

	/** Loads the point's teachers; the answer goes to {@link #refreshTeachers(List)}. */
	public abstract void readTeachersData(String mPointId);

	/** Whether the person in charge (and the contact button) shows. */
	public abstract boolean showPrincipalLl();

	/** The contact button of the person in charge was tapped; subclasses open the contact. */
	protected void contactKefu() {
	}

	@OnClick(R.id.lib_tv_contact_kefu)
	private void onContactKefuClick(View view) {
		contactKefu();
	}

	/** Shows the teaching point. */
	protected void refreshTeachingPoint(TeachingPoint point) {
		if (point == null) {
			return;
		}
		String picUrl = null;
		if (point.mediaList != null && !point.mediaList.isEmpty()) {
			picUrl = point.mediaList.get(0).getUrl();
		}
		if (!TextUtils.isEmpty(picUrl)) {
			Picasso.with(this).load(picUrl).placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default).fit().centerCrop().into(pictureIv);
		}
		nameTv.setText(point.getName());
		codeTv.setText(getString(R.string.lib_teaching_location_code, point.getId()));
		addressTv.setText(point.getAddress());
		// Metres; above 1000 in whole kilometres.
		double distance = point.getDistance();
		if (distance > 1000.0) {
			distanceTv.setText(getString(R.string.lib_distance_km, (int) (distance / 1000.0)));
		} else {
			distanceTv.setText(getString(R.string.lib_distance_m, (int) distance));
		}
	}

	/** Shows the teachers of the point: head, name and teaching age. */
	protected void refreshTeachers(List<Teacher> teachers) {
		teachersLl.removeAllViews();
		boolean empty = teachers == null || teachers.isEmpty();
		noTeacherTv.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (empty) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Teacher teacher : teachers) {
			View row = inflater.inflate(R.layout.lib_item_point_teacher, teachersLl, false);
			ImageView headIv = (ImageView) row.findViewById(R.id.lib_iv_teacher_head);
			if (!TextUtils.isEmpty(teacher.getHeadUrl())) {
				Picasso.with(this).load(teacher.getHeadUrl()).placeholder(R.drawable.avatar_default)
						.error(R.drawable.avatar_default).into(headIv);
			}
			((TextView) row.findViewById(R.id.lib_tv_teacher_name)).setText(teacher.getName());
			((TextView) row.findViewById(R.id.lib_tv_teacher_age))
					.setText(getString(R.string.lib_teacher_teaching_age, teacher.getTeachingAge()));
			teachersLl.addView(row);
		}
	}
}
