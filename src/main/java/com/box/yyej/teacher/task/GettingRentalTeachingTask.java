/*
 * Queries teaching points near a location or matching a keyword, filtered by share state, and
 * posts the resulting page of TeachingPoint items to a Handler under WHAT_GETTING_RENTAL_TEACHING.
 * One constructor sets a position and share filter; the other sets a keyword, page direction,
 * starting ID and share filter. createArguments turns whatever was set into request fields and
 * leaves unset ones out. onFinish reads the list from the executer's Bundle without storing it
 * anywhere.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.TeachingPoint;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingRentalTeachingExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingRentalTeachingTask extends BaseTask {

	
	// （-1,全部；0,未共享；1,已共享）
	public static final int SHARE_ALL  = -1;
	public static final int SHARE_NO = 0;
	public static final int SHARE_YES = 1;


	// 翻页方向，为-1时不传
	private int pageDirection = 0;

	// 传入的页的起始id
	private String currentId;

	// 搜索关键词
	private String keyword;

	// 经纬度，为空时使用当前站点的位置
	public LatLng latLng;

	// 共享状态
	private int share;
	
	/**
	 * Location search: keyword and currentId stay null and pageDirection keeps its default 0, so
	 * createArguments sends pageDirection 0 and the given coordinates.
	 */
	public GettingRentalTeachingTask(Handler hanlder, LatLng latLng, int share, DialogControl dialog) {
		super(hanlder, dialog);
		this.latLng = latLng;
		this.share = share;
	}

	/**
	 * Keyword search: latLng stays null, so createArguments falls back to the current site's
	 * position; pass pageDirection -1 to leave paging direction out.
	 */
	public GettingRentalTeachingTask(Handler hanlder, String keyword, int pageDirection, String currentId, int share,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.keyword = keyword;
		this.pageDirection = pageDirection;
		this.currentId = currentId;
		this.share = share;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_QUERY_TEACHING_POINTS),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_QUERY_TEACHING_POINTS) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
		} catch (Exception e) {
			return null;
		}

		// Example: keyword "piano", pageDirection -1, currentId "" and share SHARE_ALL give
		// keyword "piano", the current site's latitude and longitude if a site is set, and share
		// -1, with no paging fields.
		try {
			if (!TextUtils.isEmpty(keyword)) {
				arguments.put("keyword", keyword);
			}

			// 翻页方向
			if (this.pageDirection != -1) {
				arguments.put("pageDirection", this.pageDirection);
			}
			// 传入的页的起始id
			if (!TextUtils.isEmpty(currentId)) {
				arguments.put("currentId", this.currentId);
			}

			// 纬度、经度
			if (latLng != null) {
				arguments.put("latitude", latLng.latitude);
				arguments.put("longitude", latLng.longitude);
			} else {
				// If there is no current site either, no coordinates are sent at all.
				Site site = UserManager.getInstance().getCurrentSite();
				if (site != null) {
					arguments.put("latitude", site.getLatitude());
					arguments.put("longitude", site.getLongitude());
				}
			}
			// share is the only field that is sent every time.
			arguments.put("share", share);

		} catch (Exception e) {
			// Any JSON error discards the whole argument object and returns null.
			return null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingRentalTeachingExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult rr = (ResponseResult) result;
			int state = rr.getState();
			String remark = rr.getRemark();

			Bundle data = (Bundle) rr.getData();

			ArrayList<TeachingPoint> arrayList = null;
			if (state == 0) {
				// State 0 reads from data without a null check, so a successful reply must carry a
				// Bundle.
				arrayList = (ArrayList<TeachingPoint>) data.get("data");
				sendMessage(0, remark, arrayList);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object object) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// Each message carries this task's pageDirection next to the list.
			bundle.putInt("pageDirection", pageDirection);
			bundle.putParcelableArrayList("data", (ArrayList<TeachingPoint>) object);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_RENTAL_TEACHING;
			handler.sendMessage(msg);
		}
	}
	
}
