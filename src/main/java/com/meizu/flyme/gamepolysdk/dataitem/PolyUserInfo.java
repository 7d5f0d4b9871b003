package com.meizu.flyme.gamepolysdk.dataitem;

import java.util.HashMap;

/**
 * polyToken : Poly Token
 * polyUid : Poly Uid
 * userName : Poly昵称
 */
public class PolyUserInfo {
	public String polyToken;
	public String polyUid;
	public String userName;

	/**
	 * Extra per-user values; starts empty, never null when newly created.
	 */
	public HashMap<String, String> extInfo = new HashMap<String, String>();
}
