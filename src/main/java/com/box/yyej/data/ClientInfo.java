package com.box.yyej.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every request tells the server about the client (see BaseTask.createBody). JSON keys:
 * appVersion, osVersion, deviceModel, deviceId.
 */
public class ClientInfo {

	private String appVersion;
	private String osVersion;
	private String deviceModel;
	private String deviceId;

	public ClientInfo(String appVersion, String osVersion, String deviceModel, String deviceId) {
		this.appVersion = appVersion;
		this.osVersion = osVersion;
		this.deviceModel = deviceModel;
		this.deviceId = deviceId;
	}

	/**
	 * @return null for a null info
	 */
	public static JSONObject createJSONObject(ClientInfo info) throws JSONException {
		if (info == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.putOpt("appVersion", info.appVersion);
		jo.putOpt("osVersion", info.osVersion);
		jo.putOpt("deviceModel", info.deviceModel);
		jo.putOpt("deviceId", info.deviceId);
		return jo;
	}
}
