/*
 * Parses a JSON reply's status, msg and items in the constructor, and isOk counts only status 200
 * as success.
 */
package com.velrevex.special_route.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRespBaseEntity {
	public int status;
	public String msg;
	public String items;

	public boolean isOk() {
		if (status == 200) {
			return true;
		} else {
			return false;
		}
	}

	private String jsonContent;

	public HttpRespBaseEntity(String content) {
		jsonContent = content;
		Deserialize();
	}

	private void Deserialize() {
		// A parse error is only printed. Fields read before the failing key keep their values: a
		// missing msg leaves status set while msg and items stay null, and invalid JSON leaves
		// status 0, so isOk is false.
		try {
			JSONObject jsonMain = new JSONObject(jsonContent);
			status = jsonMain.getInt("status");
			msg = jsonMain.getString("msg");
			items = jsonMain.getString("items");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
