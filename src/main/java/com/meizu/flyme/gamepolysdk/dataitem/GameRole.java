/*
 * Plain holder for a game role's id, name, level, class and zone, with one getter and setter per
 * field and no checks. Every field is a String except zoneId, an int that reads 0 until it is set.
 */
package com.meizu.flyme.gamepolysdk.dataitem;

/**
 * 游戏角色信息, filled by the game and handed to setGameRoleData.
 */
public class GameRole {
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String roleClass;
	private int zoneId;
	private String zoneName;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleClass() {
		return roleClass;
	}

	public void setRoleClass(String roleClass) {
		this.roleClass = roleClass;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
