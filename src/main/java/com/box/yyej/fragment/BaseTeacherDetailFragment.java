package com.box.yyej.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.yyej.R;
import com.box.yyej.sqlite.db.Teacher;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Tab of a teacher's page with the teacher's resume: introduction, teaching features, teaching
 * experience and other notes. The subclass hands the teacher to {@link #setData(Teacher)}.
 */
public abstract class BaseTeacherDetailFragment extends BaseFragment {

	protected Teacher teacher;

	@ViewInject(id = R.id.lib_tv_quickfacts)
	private TextView quickfactsTv;
	@ViewInject(id = R.id.lib_tv_features)
	private TextView featuresTv;
	@ViewInject(id = R.id.lib_tv_experience)
	private TextView experienceTv;
	@ViewInject(id = R.id.lib_tv_other)
	private TextView otherTv;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_fragment_teacher_detail;
	}

	@Override
	public void initView() {
	}

	/** Shows the teacher's resume; a section left empty says so. */
	protected void setData(Teacher teacher) {
		this.teacher = teacher;
		if (teacher == null) {
			return;
		}
		showText(quickfactsTv, teacher.getQuickfacts());
		showText(featuresTv, teacher.getTeachingFeatures());
		showText(experienceTv, teacher.getTeachingExperience());
		showText(otherTv, teacher.getOtherBrief());
	}

	private void showText(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setText(R.string.lib_teacher_not_filled);
		} else {
			tv.setText(text);
		}
	}
}
