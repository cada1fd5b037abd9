package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.ui.dialog.DialogControl;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;

/**
 * Subject picker of the filter bar: the subject categories on the left ("全部" first, for any
 * subject), the subjects of the chosen category on the right. Picking "全部" or a subject reports
 * it (null for "全部") to the {@link OnSubjectItemClickListener}. Categories and subjects not known
 * yet are fetched by the subclass ({@link #getSubjectCategoryList()}, {@link #getSubjectList()} for
 * {@link #categoryId}), which hands them back through
 * {@link #notifyDataSetInvalidatedSubjectCategory(ArrayList)} and
 * {@link #notifyDataSetInvalidatedSubject(String, ArrayList)}; meanwhile a spinner shows.
 */
public abstract class BaseFilterSubjectPanel extends LinearLayout implements DialogControl {

	/** Id of the category whose subjects are shown (null before one is opened). */
	protected String categoryId;

	private final ArrayList<SubjectCategory> categories = new ArrayList<SubjectCategory>();
	private final ArrayList<Subject> subjects = new ArrayList<Subject>();
	private final CategoryAdapter categoryAdapter = new CategoryAdapter();
	private final SubjectAdapter subjectAdapter = new SubjectAdapter();
	private final ProgressBar progressBar;
	/** The subject chosen so far (null: any). */
	private Subject subject;
	private OnSubjectItemClickListener onSubjectItemClickListener;

	public BaseFilterSubjectPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);

		ListView categoryLv = new ListView(context);
		categoryLv.setBackgroundColor(Color.parseColor("#f5f5f5"));
		categoryLv.setDivider(null);
		categoryLv.setAdapter(categoryAdapter);
		categoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onCategoryClick(position);
			}
		});
		addView(categoryLv, new LayoutParams(ViewTransformUtil.layoutWidth(context, 220), LayoutParams.MATCH_PARENT));

		FrameLayout subjectFl = new FrameLayout(context);
		GridView subjectGv = new GridView(context);
		subjectGv.setNumColumns(3);
		int spacing = ViewTransformUtil.layoutWidth(context, 16);
		subjectGv.setHorizontalSpacing(spacing);
		subjectGv.setVerticalSpacing(spacing);
		subjectGv.setPadding(spacing, spacing, spacing, spacing);
		subjectGv.setSelector(android.R.color.transparent);
		subjectGv.setAdapter(subjectAdapter);
		subjectGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseSubject(subjects.get(position));
			}
		});
		subjectFl.addView(subjectGv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		subjectFl.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		addView(subjectFl, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/** The panel is 640 design pixels tall, or less when there is less room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = ViewTransformUtil.layoutHeigt(getContext(), 640);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/** Fetches the subject categories. */
	public abstract void getSubjectCategoryList();

	/** Fetches the subjects of {@link #categoryId}. */
	public abstract void getSubjectList();

	/** The categories known so far. */
	public void setValue(ArrayList<SubjectCategory> categories) {
		this.categories.clear();
		if (categories != null) {
			this.categories.addAll(categories);
		}
		categoryAdapter.notifyDataSetChanged();
	}

	/** The subject chosen so far (null: any); its category is opened. */
	public void setSubject(Subject subject) {
		this.subject = subject;
		categoryId = subject == null ? null : subject.getCategory();
	}

	public void setOnSubjectItemClickListener(OnSubjectItemClickListener onSubjectItemClickListener) {
		this.onSubjectItemClickListener = onSubjectItemClickListener;
	}

	/**
	 * Shows the categories and the subjects of the open category (the first category when none
	 * is open), fetching what is not known yet.
	 */
	public void handleCategoryAdapter() {
		if (categories.isEmpty()) {
			getSubjectCategoryList();
			return;
		}
		if (findCategory(categoryId) == null) {
			categoryId = categories.get(0).getID();
		}
		categoryAdapter.notifyDataSetChanged();
		showSubjects(findCategory(categoryId));
	}

	/** The fetched categories arrived. */
	public void notifyDataSetInvalidatedSubjectCategory(ArrayList<SubjectCategory> categories) {
		hideWaitDialog();
		setValue(categories);
		if (!this.categories.isEmpty()) {
			handleCategoryAdapter();
		}
	}

	/** The fetched subjects of a category arrived; shown when that category is still open. */
	public void notifyDataSetInvalidatedSubject(String categoryId, ArrayList<Subject> subjects) {
		hideWaitDialog();
		if (categoryId == null || !categoryId.equals(this.categoryId)) {
			return;
		}
		this.subjects.clear();
		if (subjects != null) {
			this.subjects.addAll(subjects);
		}
		subjectAdapter.notifyDataSetChanged();
	}

	@Override
	public void showWaitDialog() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideWaitDialog() {
		progressBar.setVisibility(View.GONE);
	}

	private SubjectCategory findCategory(String id) {
		if (id == null) {
			return null;
		}
		for (SubjectCategory category : categories) {
			if (id.equals(category.getID())) {
				return category;
			}
		}
		return null;
	}

	/** Row 0 is "全部"; the others are the categories. */
	private void onCategoryClick(int position) {
		if (position == 0) {
			chooseSubject(null);
			return;
		}
		SubjectCategory category = categories.get(position - 1);
		categoryId = category.getID();
		categoryAdapter.notifyDataSetChanged();
		showSubjects(category);
	}

	private void showSubjects(SubjectCategory category) {
		subjects.clear();
		if (category != null && category.getSubjects() != null) {
			subjects.addAll(category.getSubjects());
		}
		subjectAdapter.notifyDataSetChanged();
		if (category != null && subjects.isEmpty()) {
			getSubjectList();
		}
	}

	private void chooseSubject(Subject subject) {
		this.subject = subject;
		categoryAdapter.notifyDataSetChanged();
		subjectAdapter.notifyDataSetChanged();
		if (onSubjectItemClickListener != null) {
			onSubjectItemClickListener.onSubjectItemClick(subject);
		}
	}

	private boolean isChosen(Subject s) {
		return subject != null && s != null && subject.getID() != null && subject.getID().equals(s.getID());
	}

	private TextView newCell(int height) {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setSingleLine(true);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				ViewTransformUtil.layoutHeigt(getContext(), height)));
		return cell;
	}

	/**
	 * Told about the subject picked: null for "全部".
	 */
	public interface OnSubjectItemClickListener {
		void onSubjectItemClick(Subject subject);
	}

	private class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categories.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : categories.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView == null ? newCell(90) : (TextView) convertView;
			if (position == 0) {
				// "全部" is marked while no subject is chosen.
				cell.setText(R.string.text_tv_all);
				cell.setBackgroundColor(Color.TRANSPARENT);
				cell.setTextColor(subject == null ? getResources().getColor(R.color.color_app_theme)
						: Color.parseColor("#333333"));
			} else {
				// The open category is marked.
				SubjectCategory category = categories.get(position - 1);
				boolean open = category.getID() != null && category.getID().equals(categoryId);
				cell.setText(category.getName());
				cell.setBackgroundColor(open ? Color.WHITE : Color.TRANSPARENT);
				cell.setTextColor(open ? getResources().getColor(R.color.color_app_theme) : Color.parseColor("#333333"));
			}
			return cell;
		}
	}

	private class SubjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int position) {
			return subjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView == null ? newCell(68) : (TextView) convertView;
			Subject s = subjects.get(position);
			cell.setText(s.getName());
			boolean chosen = isChosen(s);
			cell.setBackgroundResource(chosen ? R.drawable.course_btn_bg_selected : R.drawable.course_btn_bg_normal);
			cell.setTextColor(chosen ? Color.WHITE : Color.parseColor("#333333"));
			return cell;
		}
	}
}
