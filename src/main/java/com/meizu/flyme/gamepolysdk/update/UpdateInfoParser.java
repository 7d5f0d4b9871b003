/*
 * Turns a server JSON response into an UpdateInfo. It returns null for any code other than 200 and
 * throws JSONException if "code", "value" or any required key inside "value" is missing.
 */
package com.meizu.flyme.gamepolysdk.update;

import android.text.TextUtils;

import com.meizu.flyme.gamepolysdk.update.util.Loger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoParser {

	public static UpdateInfo parseUpdateInfo(String res) throws JSONException {

		JSONObject object = new JSONObject(res);

		int code = object.getInt("code");

		if (code == 200) {

			UpdateInfo info = null;
			Loger.trace("updateinfo: " + object.toString());
			JSONObject value = object.getJSONObject("value");

			info = new UpdateInfo();
			info.mUrl = value.getString("url");
			info.mSize = value.getLong("size");
			info.mMd5 = value.getString("md5");

			info.mSubject = value.getString("subject");
			info.mDesc = value.getString("desc");
			info.mForceUpdate = value.getInt("force") == 1 ? true : false;
			// A JSON null url and an empty url string both give mExistsUpdate false; all other
			// fields are still parsed and filled in.
			info.mExistsUpdate = !value.isNull("url") && !TextUtils.isEmpty(info.mUrl);
			info.mVersionName = value.getString("vname");
			info.mVersionCode = value.getInt("vcode");
			return info;
		} else {
			Loger.w("unknown server code : " + code);
			return null;
		}
	}

}
