package com.box.yyej.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.application.BoxApplication;
import com.box.yyej.R;
import com.box.yyej.config.CommonConfig;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.widget.ChatMessageItem;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one person (the Parcelable extra "person"; the online customer service is the person
 * whose id is {@link CommonConfig#CHATTING_KF}): the messages of the conversation, an input and a
 * send button, over the chat SDK. Sent messages carry the sender's and the receiver's name and head
 * as the attributes {@link #ATTR_NAME}, {@link #ATTR_HEAD_URL}, {@link #ATTR_TO_NAME} and
 * {@link #ATTR_TO_HEAD_URL}, so that conversation lists can name the other person. A strip shows
 * while the chat server is not logged in; the subclass logs in again from it (R.id.rl_login) and
 * answers the customer-service entries (R.id.ll_contact_kf, R.id.ll_chatting_kf).
 */
public abstract class BaseChattingActivity extends BaseActivity implements
		ChatMessageItem.OnChatterHeadClickListener {

	/** Message attribute: the sender's name. */
	public static final String ATTR_NAME = "name";
	/** Message attribute: the sender's head picture URL. */
	public static final String ATTR_HEAD_URL = "headUrl";
	/** Message attribute: the receiver's name. */
	public static final String ATTR_TO_NAME = "toName";
	/** Message attribute: the receiver's head picture URL. */
	public static final String ATTR_TO_HEAD_URL = "toHeadUrl";

	/** The other person of the chat. */
	protected Person person;

	@ViewInject(id = R.id.lib_titlebar)
	private Titlebar titlebar;
	@ViewInject(id = R.id.lib_tv_inform)
	private TextView informTv;
	@ViewInject(id = R.id.ll_chatting_kf)
	private View chattingKfLl;
	@ViewInject(id = R.id.rl_login)
	private RelativeLayout loginRl;
	@ViewInject(id = R.id.lib_lv_messages)
	private ListView messagesLv;
	@ViewInject(id = R.id.lib_et_message)
	private EditText messageEt;

	private MessageAdapter adapter;

	/** The SDK may call back from its own thread; the list changes on the main thread. */
	private final Runnable refreshOnUi = new Runnable() {
		@Override
		public void run() {
			refreshMessages();
		}
	};

	private final EMEventListener newMessageListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			Object data = event.getData();
			if (data instanceof EMMessage && person.getID().equals(((EMMessage) data).getFrom())) {
				runOnUiThread(refreshOnUi);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_chatting;
	}

	@Override
	public void initView() {
		person = getIntent().getParcelableExtra("person");
		boolean isKf = CommonConfig.CHATTING_KF.equals(person.getID());
		titlebar.setTitle(TextUtils.isEmpty(person.getName()) ? getString(R.string.lib_chat_title) : person.getName());
		// The title opens the other person's profile.
		titlebar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toLookPerson();
			}
		});
		// The customer service is neither reported nor switched to from its own chat.
		informTv.setVisibility(isKf ? View.GONE : View.VISIBLE);
		chattingKfLl.setVisibility(isKf ? View.GONE : View.VISIBLE);
		adapter = new MessageAdapter(this);
		messagesLv.setAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(newMessageListener);
		isHxLogin();
	}

	@Override
	protected void onPause() {
		EMChatManager.getInstance().unregisterEventListener(newMessageListener);
		super.onPause();
	}

	/** The logged-in user, the sender of the messages written here. */
	public abstract Person getCurrentUser();

	/** Opens the report of the other person. */
	public abstract void toInform();

	/** Opens the other person's profile (the title was tapped). */
	public abstract void toLookPerson();

	/** A head in the message list was tapped. */
	@Override
	public abstract void onChatterHeadClick(ChatMessageItem chatMesBean);

	/**
	 * Whether the chat server is logged in; the "not logged in" strip shows when it is not, and
	 * the messages are shown when it is.
	 */
	public boolean isHxLogin() {
		boolean login = BoxApplication.getInstance().getHxLoginSuccess()
				&& EMChatManager.getInstance().isConnected();
		loginRl.setVisibility(login ? View.GONE : View.VISIBLE);
		if (login) {
			refreshMessages();
		}
		return login;
	}

	@OnClick(R.id.lib_tv_inform)
	private void onInformClick(View view) {
		toInform();
	}

	@OnClick(R.id.lib_btn_send)
	private void onSendClick(View view) {
		String text = messageEt.getText().toString().trim();
		if (text.length() == 0) {
			ToastUtil.alert(this, R.string.lib_chat_empty_content);
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(text, person.getID());
		Person me = getCurrentUser();
		if (me != null) {
			putAttribute(message, ATTR_NAME, me.getName());
			putAttribute(message, ATTR_HEAD_URL, me.getHeadUrl());
		}
		putAttribute(message, ATTR_TO_NAME, person.getName());
		putAttribute(message, ATTR_TO_HEAD_URL, person.getHeadUrl());
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(refreshOnUi);
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.alert(BaseChattingActivity.this, getString(R.string.lib_chat_send_failed, error));
						isHxLogin();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		messageEt.setText("");
		refreshMessages();
	}

	private static void putAttribute(EMMessage message, String key, String value) {
		if (value != null) {
			message.setAttribute(key, value);
		}
	}

	/** Shows the messages of the conversation, marks them read and scrolls to the last one. */
	private void refreshMessages() {
		if (!EMChatManager.getInstance().isConnected()) {
			return;
		}
		EMConversation conversation = EMChatManager.getInstance().getConversation(person.getID());
		conversation.markAllMessagesAsRead();
		adapter.setMessages(conversation.getAllMessages());
		if (adapter.getCount() > 0) {
			messagesLv.setSelection(adapter.getCount() - 1);
		}
	}

	/** The rows of the message list: one ChatMessageItem per message. */
	private class MessageAdapter extends BaseAdapter {
		private final Context context;
		private final List<EMMessage> messages = new ArrayList<EMMessage>();

		MessageAdapter(Context context) {
			this.context = context;
		}

		void setMessages(List<EMMessage> list) {
			messages.clear();
			messages.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMessageItem item = convertView instanceof ChatMessageItem ? (ChatMessageItem) convertView
					: new ChatMessageItem(context, null);
			EMMessage message = getItem(position);
			item.setMessage(message);
			item.setOnChatterHeadClickListener(BaseChattingActivity.this);
			item.setContent(message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "");
			String headUrl;
			int defaultHead;
			if (message.direct == EMMessage.Direct.RECEIVE) {
				headUrl = person.getHeadUrl();
				defaultHead = CommonConfig.CHATTING_KF.equals(person.getID()) ? R.drawable.icon_kefu
						: R.drawable.default_avatar_student;
			} else {
				Person me = getCurrentUser();
				headUrl = me == null ? null : me.getHeadUrl();
				defaultHead = R.drawable.avatar_default;
			}
			if (TextUtils.isEmpty(headUrl)) {
				item.getHeadView().setImageResource(defaultHead);
			} else {
				Picasso.with(context).load(headUrl).placeholder(defaultHead).error(defaultHead)
						.into(item.getHeadView());
			}
			return item;
		}
	}
}
