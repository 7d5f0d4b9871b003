/*
 * Holds a channel account's identity and tokens as public fields, plus a free-form ext map that
 * put writes and get reads; get returns null for an absent key.
 */
package com.meizu.flyme.gamepolysdk.dataitem;

import java.util.HashMap;
import java.util.Map;

/**
 * channelUid : Uid
 * channelToken : Token
 * channelId : 渠道ID
 */
public class ChannelInfo {
	public String accessType;
	public String channelUid;
	public String channelToken;
	public String channelId;
	public String channelUserName;
	public String channelNickName;
	public String channelName;
	public String channelAccessToken;
	public String channelAppId;

	public Map<String, String> ext = new HashMap<String, String>();

	public void put(String key, String val) {
		ext.put(key, val);
	}

	public String get(String key) {
		return ext.get(key);
	}
}
