/*
 * Binds a ListView to a private adapter that keeps its own copy of the list a subclass supplies,
 * and shows an empty-view text whenever that copy is empty. Both lazyLoad and notifyFragmentResume
 * lead into refresh, which swaps the adapter's contents and then notifies the parent pager.
 * initView must run first, because refresh does nothing while the adapter is still null.
 * Subclasses supply only the data source and what a tap does.
 */
package com.box.yyej.fragment.msg;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.base.activity.BaseViewPagerFragment;
import com.box.yyej.R;
import com.box.yyej.sqlite.db.Notice;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notices of {@link #getNotices()}: a mark on the unread ones, title, time and the start
 * of the text. A tap goes to {@link #startActivityByNotice(Notice)}. The list reloads each time the
 * fragment is shown; each reload tells a parent {@link BaseViewPagerFragment} through
 * notifyDataSetChanged().
 */
public abstract class BaseSysNoticeFragment extends BaseFragment {

	private ListView noticesLv;
	private TextView emptyTv;
	private NoticeAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_fragment_notice_list;
	}

	@Override
	public void initView() {
		noticesLv = (ListView) rootView.findViewById(R.id.lib_lv_notices);
		emptyTv = (TextView) rootView.findViewById(R.id.lib_tv_empty);
		emptyTv.setText(R.string.lib_notice_empty);
		// setEmptyView makes the ListView show emptyTv in place of the list whenever the adapter
		// count is 0, so a null or empty getNotices() shows the empty text.
		noticesLv.setEmptyView(emptyTv);
		adapter = new NoticeAdapter();
		noticesLv.setAdapter(adapter);
		noticesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's copy, so the notice handed over is the one drawn
				// in that row, even if the subclass's source has changed since the last refresh.
				startActivityByNotice(adapter.getItem(position));
			}
		});
	}

	@Override
	public void initData() {
	}

	/** The notices to show, or null when there are none. */
	public abstract ArrayList<Notice> getNotices();

	/** Opens this notice. */
	public abstract void startActivityByNotice(Notice notice);

	@Override
	protected void lazyLoad() {
		refresh();
	}

	@Override
	public void notifyFragmentResume() {
		refresh();
	}

	/** Reloads the notices and tells the parent pager. */
	private void refresh() {
		// Returns early before initView has built the adapter, or while the fragment is not
		// attached; calls from lazyLoad or notifyFragmentResume at those times leave the list
		// unchanged.
		if (adapter == null || !isAdded()) {
			return;
		}
		adapter.setNotices(getNotices());
		Fragment parent = getParentFragment();
		if (parent instanceof BaseViewPagerFragment) {
			((BaseViewPagerFragment) parent).notifyDataSetChanged();
		}
	}

	private class NoticeAdapter extends BaseAdapter {
		private final List<Notice> notices = new ArrayList<Notice>();

		/**
		 * Copies the entries instead of keeping the caller's list, so later changes to that list
		 * show only after the next setNotices; a null list leaves the adapter empty.
		 */
		void setNotices(List<Notice> list) {
			notices.clear();
			if (list != null) {
				notices.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Notice getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the ListView passes one and inflates only when it is
			// null; every view below is set on each call, so a reused row never keeps the previous
			// notice's values.
			View view = convertView != null ? convertView
					: LayoutInflater.from(getActivity()).inflate(R.layout.lib_item_sys_notice, parent, false);
			Notice notice = getItem(position);
			// INVISIBLE rather than GONE keeps the mark's space, so read and unread rows keep the
			// same layout.
			view.findViewById(R.id.lib_iv_unread).setVisibility(notice.isRead() ? View.INVISIBLE : View.VISIBLE);
			((TextView) view.findViewById(R.id.lib_tv_title)).setText(notice.getTitle());
			((TextView) view.findViewById(R.id.lib_tv_time)).setText(notice.getTimeSend() == null ? ""
					: TimeUtil.formatDate(notice.getTimeSend(), "yyyy-MM-dd HH:mm"));
			// Html.fromHtml drops tags and decodes entities, then trim removes surrounding
			// whitespace; for example "<p>Hi</p>" shows as "Hi". A null or empty content gives ""
			// without parsing.
			String content = notice.getContent();
			((TextView) view.findViewById(R.id.lib_tv_content)).setText(TextUtils.isEmpty(content) ? ""
					: Html.fromHtml(content).toString().trim());
			return view;
		}
	}
}
