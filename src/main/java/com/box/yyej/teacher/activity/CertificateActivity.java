/*
 * Lists one kind of the teacher's certificates, chosen by the whatMethod extra, and lets the user
 * add, edit or swipe-delete entries. initData copies the chosen list from a clone of the logged-in
 * teacher into certificaters, which backs the list adapter; when that list is empty, it opens
 * UploadCertificateActivity right away instead. Adding and editing both go through
 * UploadCertificateActivity with whatMethod as the request code. onActivityResult then either
 * rebuilds the list from the current user or leaves this screen. Deleting runs a task for the
 * current kind, and processMessage removes the row stored in deletePosition once the reply reports
 * success.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingAcadeDegreeTask;
import com.box.yyej.teacher.task.EditingAwardCertificateTask;
import com.box.yyej.teacher.task.EditingProCertificateTask;
import com.box.yyej.teacher.task.EditingTeachCertificateTask;
import com.box.yyej.teacher.ui.ItemFooterAdd;
import com.box.yyej.teacher.ui.adapter.CertificateListAdapter;
import com.box.yyej.ui.SwipeMenuItem;
import com.box.yyej.ui.SwipeMenuListView;
import com.box.yyej.ui.menus.SwipeMenu;
import com.box.yyej.ui.menus.SwipeMenuCreator;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

public class CertificateActivity extends BaseLayoutActivity {

	@ImgViewInject(id = R.id.tipAddIV, src = R.drawable.guide_no_credentials_btn)
	@PaddingInject(right = 34, top = 24)
	private ImageView tipAddIV;

	@ImgViewInject(id = R.id.tipIconIV, src = R.drawable.guide_no_credentials_arrow)
	@PaddingInject(right = 40, top = 10)
	private ImageView tipIconIV;

	@ViewInject(id = R.id.tipRL)
	private RelativeLayout tipRL;

	@ViewInject(id = R.id.tipTV)
	private TextView tipTV;

	@ViewInject(id = R.id.certificateLV)
	private SwipeMenuListView certificateLV;

	private Teacher teacher;

	/**
	 * Backing list for the adapter. setInfoType clears and refills it, and processMessage shrinks
	 * it after a successful delete.
	 */
	private ArrayList<Certificate> certificaters = new ArrayList<Certificate>();

	private CertificateListAdapter adapter;

	/**
	 * Certificate kind from the launching intent, -1 when the extra is absent. It is also the
	 * request code for every UploadCertificateActivity launch, so onActivityResult can pass
	 * requestCode straight back to setInfoType.
	 */
	private int whatMethod;

	/**
	 * Row chosen for deletion. processMessage removes whichever row this holds when the delete
	 * reply arrives, so it must still point at the same certificate at that time.
	 */
	private int deletePosition;

	@Override
	public void refreshUi() {
	}

	@Override
	public void initView() {
		this.titlebar.setBackBtnState(true);
		this.whatMethod = this.getIntent().getIntExtra("whatMethod", -1);
		this.titlebar.setTitle(this.getIntent().getStringExtra("title"));
	}

	@Override
	public void initData() {
		// With no logged-in user, the panel is never inflated and the empty-content view is shown
		// instead.
		if (UserManager.getInstance().getUser() != null) {
			// inflateLayout does its work only on the first call, which also injects the annotated
			// views used below; later calls from onRestart skip it.
			this.inflateLayout(0, 0, R.layout.panel_certificate);
			// Works on a clone, so local list changes do not touch the user held by UserManager.
			this.teacher = UserManager.getInstance().getUser().clone();
			// initData runs again on every onRestart, so this footer count check keeps a second
			// add row from being appended.
			if (this.certificateLV.getFooterViewsCount() == 0) {
				ItemFooterAdd itemFooter = new ItemFooterAdd(this, null);
				this.certificateLV.addFooterView(itemFooter);
				itemFooter.setValue(this.getIntent().getStringExtra("title"));
				itemFooter.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("title", CertificateActivity.this.getIntent().getStringExtra("title"));
								intent.putExtra("whatMethod", CertificateActivity.this.whatMethod);
								intent.setClass(CertificateActivity.this, UploadCertificateActivity.class);
								CertificateActivity.this.startActivityForResult(intent, CertificateActivity.this.whatMethod);
							}
						});
			}
			this.setInfoType(this.whatMethod);
		} else {
			this.inflateNoContextLayout(R.string.text_no_content);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the list from a fresh clone each time the activity returns to the foreground,
		// for example after the upload screen closes.
		this.initData();
	}

	@OnItemClick(R.id.certificateLV)
	private void onCertificateItem(AdapterView<?> parent, View v, final int position, long what) {
		Intent intent = new Intent();
		intent.putExtra("title", this.getIntent().getStringExtra("title"));
		intent.putExtra("whatMethod", this.whatMethod);
		intent.putExtra("modify", true);
		// Passes the certificate at the clicked position with modify set to true. It reuses the
		// same request code as adding, so onActivityResult handles an edit result the same way as
		// an add result.
		intent.putExtra("certificate", this.certificaters.get(position));
		intent.setClass(CertificateActivity.this, UploadCertificateActivity.class);
		CertificateActivity.this.startActivityForResult(intent, this.whatMethod);
	}

	@OnClick({R.id.tipIconIV, R.id.tipTV, R.id.tipRL})
	private void onCancelTipClick(View view) {
		this.tipRL.setVisibility(View.GONE);
		// Stores the dismissal in this activity's own preferences, so setTip keeps the guide
		// hidden on later visits.
		SharedPreferences admin = this.getPreferences(MODE_APPEND);
		admin.edit().putBoolean("first_enter", false).commit();
	}

	private void setTip() {
		// When certificates are present, both tips are hidden. When there are none, the text tip
		// always shows and the guide overlay shows only until the user has dismissed it once.
		if (this.certificaters.size() > 0) {
			this.tipTV.setVisibility(View.GONE);
			this.tipRL.setVisibility(View.GONE);
		} else {
			SharedPreferences admin = this.getPreferences(MODE_APPEND);
			boolean isFistEnter = admin.getBoolean("first_enter", true);
			if (isFistEnter) {
				this.tipRL.setVisibility(View.VISIBLE);
			} else {
				this.tipRL.setVisibility(View.GONE);
			}
			this.tipTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置 修改界面
	 * 
	 * @param whatMethod
	 */
	private void setInfoType(int whatMethod) {
		// Each known kind refills certificaters from the matching teacher list. When that list is
		// null or empty, isNoCertificate opens the upload screen and the method returns before the
		// adapter, swipe menu and tips are set up. An unknown kind, such as the -1 default, keeps
		// the current list and goes on to the setup below.
		switch (whatMethod) {
			case MessageWhats.WHAT_EDIT_ACADE_DEGREE:
				this.certificaters.clear();
				if (!this.isNoCertificate(this.teacher.getECs())) {
					this.certificaters.addAll(this.teacher.getECs());
				} else {
					return;
				}
				break;
			case MessageWhats.WHAT_EDIT_PRO_CERTIFICATE:
				this.certificaters.clear();
				if (!this.isNoCertificate(this.teacher.getPCs())) {
					this.certificaters.addAll(this.teacher.getPCs());
				} else {
					return;
				}
				break;
			case MessageWhats.WHAT_EDIT_TEACH_CERTIFICATE:
				this.certificaters.clear();
				if (!this.isNoCertificate(this.teacher.getTCs())) {
					this.certificaters.addAll(this.teacher.getTCs());
				} else {
					return;
				}
				break;
			case MessageWhats.WHAT_EDIT_AWARD_CERTIFICATE:
				this.certificaters.clear();
				if (!this.isNoCertificate(this.teacher.getACs())) {
					this.certificaters.addAll(this.teacher.getACs());
				} else {
					return;
				}
				break;
			default:
				break;
		}
		if (this.certificaters != null && !this.certificaters.isEmpty()) {
			// The adapter is created on the first non-empty fill and is only notified after that.
			if (this.adapter == null) {
				this.adapter = new CertificateListAdapter(this, this.certificaters);
				this.certificateLV.setAdapter(this.adapter);
			} else {
				this.adapter.notifyDataSetChanged();
			}
		}
		// Runs on every fill that reaches this point, installing a new menu creator and click
		// listener each time.
		this.initSwipMenu();
		this.setTip();
	}

	/**
	 * 设置 删除
	 * 
	 * @param whatMethod
	 */
	private void setDeleteType(int whatMethod) {
		// Sends a delete for the certificate at deletePosition, using the task for the current
		// kind; an unknown kind sends nothing. The reply comes back through the handler to
		// processMessage.
		switch (whatMethod) {
			case MessageWhats.WHAT_EDIT_ACADE_DEGREE:
				new EditingAcadeDegreeTask(this.handler, this.certificaters.get(this.deletePosition).getID(), 0,
						null, false, null, this).execute();

				break;
			case MessageWhats.WHAT_EDIT_PRO_CERTIFICATE:
				new EditingProCertificateTask(this.handler, this.certificaters.get(this.deletePosition).getID(),
						0, null, false, null, this).execute();

				break;
			case MessageWhats.WHAT_EDIT_TEACH_CERTIFICATE:
				new EditingTeachCertificateTask(this.handler, this.certificaters.get(this.deletePosition).getID(),
						0, null, false, null, this).execute();

				break;
			case MessageWhats.WHAT_EDIT_AWARD_CERTIFICATE:
				new EditingAwardCertificateTask(this.handler, this.certificaters.get(this.deletePosition).getID(),
						0, null, false, null, this).execute();
				break;
			default:
				break;
		}
	}

	/**
	 * 设置滑动操作项
	 */
	private void initSwipMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(CertificateActivity.this.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(ViewTransformUtil.layoutHeigt(CertificateActivity.this, 158));
				// set item title
				deleteItem.setTitle(CertificateActivity.this.getResources().getString(R.string.text_delete));
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(CertificateActivity.this.getResources().getColor(R.color.color_ffffff));

				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		this.certificateLV.setMenuCreator(creator);
		this.certificateLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
						// Index 0 is the only item the creator adds: the delete button.
						switch (index) {
							case 0:
								// delete
								CertificateActivity.this.deletePosition = position;
								CertificateActivity.this.setDeleteType(CertificateActivity.this.whatMethod);
								break;
						}
						return false;
					}
				});
	}

	/**
	 * 如果没有 证书界面
	 * 
	 * @param certificates
	 */
	private boolean isNoCertificate(List<Certificate> certificates) {
		// Treats null and empty the same way: it starts the upload screen with no_content set and
		// returns true, so setInfoType stops. Example: a teacher with no teaching certificates who
		// opens this screen is sent straight to the upload screen. If that screen does not return
		// an OK result with data lacking no_content, onActivityResult closes this screen too.
		if (certificates == null || certificates.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("title", this.getIntent().getStringExtra("title"));
			intent.putExtra("whatMethod", this.whatMethod);
			intent.putExtra("no_content", true);
			intent.setClass(this, UploadCertificateActivity.class);
			this.startActivityForResult(intent, this.whatMethod);
			return true;
		}
		return false;
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle.getString("remark");
				int status = bundle.getInt("status");
				// Bundle.getInt returns 0 for a missing key, so a reply without a status counts as
				// a successful delete. On success, the row at deletePosition is removed and the
				// list is redrawn; otherwise the remark text is shown as a toast.
				if (status == 0) {
					this.certificaters.remove(this.deletePosition);
					this.adapter.notifyDataSetChanged();
				} else {
					ToastUtil.alert(this, remark);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result whose data lacks the no_content flag refreshes the list. A cancel,
		// missing data or a no_content result backs out of this screen. On refresh, the teacher is
		// taken directly from UserManager without cloning, and requestCode, which equals
		// whatMethod, picks the kind to show.
		if (resultCode == RESULT_OK) {
			if (data == null || data.getBooleanExtra("no_content", false)) {
				this.onBackPressed();
			} else {
				this.teacher = UserManager.getInstance().getUser();
				this.setInfoType(requestCode);
			}
		} else {
			this.onBackPressed();
		}
	}
}
