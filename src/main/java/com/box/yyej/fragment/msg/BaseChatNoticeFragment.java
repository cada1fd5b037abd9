package com.box.yyej.fragment.msg;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.base.activity.BaseViewPagerFragment;
import com.box.yyej.R;
import com.box.yyej.activity.BaseChattingActivity;
import com.box.yyej.config.CommonConfig;
import com.box.yyej.sqlite.db.Person;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pluck.library.utils.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat conversations, the latest first, under a fixed row of the online customer service
 * ({@link CommonConfig#CHATTING_KF}): the other person's head, name, unread count, last message and
 * its time. The other person's name and head come from the messages' attributes (see
 * {@link BaseChattingActivity}). A tap goes to {@link #startActivityByPerson(Person)}. The list
 * reloads when the fragment is shown and when a message arrives; each reload tells a parent
 * {@link BaseViewPagerFragment} through notifyDataSetChanged().
 */
public abstract class BaseChatNoticeFragment extends BaseFragment {

	private ListView noticesLv;
	private ConversationAdapter adapter;

	private final EMEventListener newMessageListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// The SDK may call from its own thread; the list changes on the main thread.
			noticesLv.post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.lib_fragment_notice_list;
	}

	@Override
	public void initView() {
		noticesLv = (ListView) rootView.findViewById(R.id.lib_lv_notices);
		adapter = new ConversationAdapter();
		noticesLv.setAdapter(adapter);
		noticesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivityByPerson(adapter.getItem(position).person);
			}
		});
	}

	@Override
	public void initData() {
	}

	/** Opens the chat with this person. */
	public abstract void startActivityByPerson(Person person);

	@Override
	public void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(newMessageListener);
	}

	@Override
	public void onPause() {
		EMChatManager.getInstance().unregisterEventListener(newMessageListener);
		super.onPause();
	}

	@Override
	protected void lazyLoad() {
		refresh();
	}

	@Override
	public void notifyFragmentResume() {
		refresh();
	}

	/** Reloads the conversations and tells the parent pager. */
	private void refresh() {
		if (adapter == null || !isAdded()) {
			return;
		}
		List<Row> rows = new ArrayList<Row>();
		Person kf = new Person();
		kf.setID(CommonConfig.CHATTING_KF);
		kf.setName(getString(R.string.lib_chat_kf_name));
		Row kfRow = new Row(kf, null);
		rows.add(kfRow);
		for (EMConversation conversation : HXSDKHelper.getInstance().loadConversationsWithRecentChat()) {
			if (CommonConfig.CHATTING_KF.equals(conversation.getUserName())) {
				kfRow.conversation = conversation;
			} else {
				rows.add(new Row(getPerson(conversation), conversation));
			}
		}
		adapter.setRows(rows);
		Fragment parent = getParentFragment();
		if (parent instanceof BaseViewPagerFragment) {
			((BaseViewPagerFragment) parent).notifyDataSetChanged();
		}
	}

	/**
	 * The other person of the conversation: its id, and the name and head told by the latest
	 * message that carries them.
	 */
	public static Person getPerson(EMConversation conversation) {
		Person person = new Person();
		person.setID(conversation.getUserName());
		List<EMMessage> messages = conversation.getAllMessages();
		for (int i = messages.size() - 1; i >= 0 && person.getName() == null; i--) {
			EMMessage message = messages.get(i);
			boolean received = message.direct == EMMessage.Direct.RECEIVE;
			String name = message.getStringAttribute(
					received ? BaseChattingActivity.ATTR_NAME : BaseChattingActivity.ATTR_TO_NAME, null);
			if (!TextUtils.isEmpty(name)) {
				person.setName(name);
				person.setHeadUrl(message.getStringAttribute(
						received ? BaseChattingActivity.ATTR_HEAD_URL : BaseChattingActivity.ATTR_TO_HEAD_URL, null));
			}
		}
		if (person.getName() == null) {
			person.setName(conversation.getUserName());
		}
		return person;
	}

	/** A row: the person, and the conversation with them (null when there is none yet). */
	private static class Row {
		final Person person;
		EMConversation conversation;

		Row(Person person, EMConversation conversation) {
			this.person = person;
			this.conversation = conversation;
		}
	}

	private class ConversationAdapter extends BaseAdapter {
		private final List<Row> rows = new ArrayList<Row>();

		void setRows(List<Row> list) {
			rows.clear();
			rows.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Row getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(getActivity()).inflate(R.layout.lib_item_chat_notice, parent, false);
			Row row = getItem(position);
			ImageView headIv = (ImageView) view.findViewById(R.id.lib_iv_head);
			TextView unreadTv = (TextView) view.findViewById(R.id.lib_tv_unread);
			TextView nameTv = (TextView) view.findViewById(R.id.lib_tv_name);
			TextView timeTv = (TextView) view.findViewById(R.id.lib_tv_time);
			TextView contentTv = (TextView) view.findViewById(R.id.lib_tv_content);

			boolean isKf = CommonConfig.CHATTING_KF.equals(row.person.getID());
			int defaultHead = isKf ? R.drawable.icon_kefu : R.drawable.default_avatar_student;
			if (TextUtils.isEmpty(row.person.getHeadUrl())) {
				Picasso.with(getActivity()).cancelRequest(headIv);
				headIv.setImageResource(defaultHead);
			} else {
				Picasso.with(getActivity()).load(row.person.getHeadUrl()).placeholder(defaultHead)
						.error(defaultHead).into(headIv);
			}
			nameTv.setText(row.person.getName());

			EMMessage last = row.conversation == null ? null : row.conversation.getLastMessage();
			if (last == null) {
				timeTv.setText("");
				contentTv.setText("");
			} else {
				long time = last.getMsgTime();
				timeTv.setText(TimeUtil.formatDate(time, DateUtils.isToday(time) ? "HH:mm" : "MM-dd"));
				contentTv.setText(last.getBody() instanceof TextMessageBody
						? ((TextMessageBody) last.getBody()).getMessage() : "");
			}
			int unread = row.conversation == null ? 0 : row.conversation.getUnreadMsgCount();
			unreadTv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
			return view;
		}
	}
}
