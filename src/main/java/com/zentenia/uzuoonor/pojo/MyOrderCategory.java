/*
 * Reads a role id and the first craft id from an order's category JSON, keeping a link to its
 * MyOrder.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderCategory implements Serializable {
	private final MyOrder myOrder;
	String role_id;
	String craft_id;

	public MyOrderCategory(MyOrder myOrder, JSONObject json) {
		this.myOrder = myOrder;
		try {
			// getString makes role_id required: when it is missing, the exception also skips the
			// crafts read. An empty crafts array throws at index 0 and leaves craft_id null.
			role_id = json.getString("role_id");
			JSONArray craftsArray = json.optJSONArray("crafts");
			if (craftsArray != null) {
				craft_id = craftsArray.getString(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getCraft_id() {
		return craft_id;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setCraft_id(String craft_id) {
		this.craft_id = craft_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

}
