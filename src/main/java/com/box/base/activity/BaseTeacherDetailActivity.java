package com.box.base.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.sqlite.db.Teacher;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

/**
 * A teacher's page: the photo (R.id.iv_photo) with a play button when the teacher has videos
 * (R.id.iv_video_play), name, score, teaching age, visits and collections ({@link #collectionTv}),
 * a share button ({@link #shareIv}), the tabs {@link #array_2} over {@link #viewPager} and a bottom
 * bar ({@link #bottomLL}). The subclass loads the teacher ({@link #teacherId}), shows it with
 * {@link #setTeacher(Teacher)}, fills the pager, and answers the taps in {@link #onClick(View)}.
 */
public abstract class BaseTeacherDetailActivity extends BaseActivity implements View.OnClickListener {

	/** Id of the teacher shown. */
	protected String teacherId;
	/** The teacher shown. */
	protected Teacher mTeacher;
	/** Titles of the tabs: teaching information, introduction, reviews. */
	protected String[] array_2;

	@ViewInject(id = R.id.lib_tv_collection)
	protected TextView collectionTv;
	@ViewInject(id = R.id.lib_ll_bottom)
	protected LinearLayout bottomLL;
	@ViewInject(id = R.id.lib_iv_share)
	protected ImageView shareIv;
	@ViewInject(id = R.id.lib_vp_teacher_detail)
	protected ViewPager viewPager;
	@ViewInject(id = R.id.lib_tab_layout)
	protected TabLayout tabLayout;
	@ViewInject(id = R.id.iv_photo)
	private ImageView photoIv;
	@ViewInject(id = R.id.iv_video_play)
	private ImageView videoPlayIv;
	@ViewInject(id = R.id.lib_tv_media_count)
	private TextView mediaCountTv;
	@ViewInject(id = R.id.lib_tv_teacher_name)
	private TextView nameTv;
	@ViewInject(id = R.id.lib_rb_teacher_score)
	private RatingBar scoreRb;
	@ViewInject(id = R.id.lib_tv_teaching_age)
	private TextView teachingAgeTv;
	@ViewInject(id = R.id.lib_tv_access)
	private TextView accessTv;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_teacher_detail;
	}

	@Override
	public void initView() {
		array_2 = getResources().getStringArray(R.array.lib_teacher_detail_tabs);
		photoIv.setOnClickListener(this);
		videoPlayIv.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		collectionTv.setOnClickListener(this);
	}

	/** Shows the teacher in the head of the page. */
	protected void setTeacher(Teacher teacher) {
		mTeacher = teacher;
		if (teacher == null) {
			return;
		}
		if (!TextUtils.isEmpty(teacher.getHeadUrl())) {
			Picasso.with(this).load(teacher.getHeadUrl()).placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default).fit().centerCrop().into(photoIv);
		}
		int videoCount = Math.max(teacher.getVideoCount(), teacher.getVideoResources().size());
		videoPlayIv.setVisibility(videoCount > 0 ? View.VISIBLE : View.GONE);
		mediaCountTv.setText(getString(R.string.lib_teacher_photo_count, teacher.getPhotoCount()) + "  "
				+ getString(R.string.lib_teacher_video_count, videoCount));
		nameTv.setText(TextUtils.isEmpty(teacher.getName()) ? getString(R.string.lib_teacher_unnamed)
				: teacher.getName());
		scoreRb.setRating(teacher.getScore());
		teachingAgeTv.setText(getString(R.string.lib_teacher_teaching_age, teacher.getTeachingAge()));
		accessTv.setText(getString(R.string.lib_teacher_access, teacher.getAccessCount()));
		collectionTv.setText(getString(R.string.lib_teacher_collection, teacher.getCollectionCount()));
	}

	/** A tap on the photo, the play button, the share button or the collections. */
	@Override
	public abstract void onClick(View v);
}
