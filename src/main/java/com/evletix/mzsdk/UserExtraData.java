/*
 * Mutable holder of one role report, which MZUser.submitExtraData hands to the user plugin; that
 * call does nothing unless the channel overrides submitExtraData. Only role ID, name and level,
 * server ID and server name have getters, and toString is the only way to see the rest.
 */
package com.evletix.mzsdk;

/** The role data that the game submits; MainActivity logs it. */
public class UserExtraData {

	/**
	 * Stays 0 when setDataType is never called; this class only stores the value and prints it.
	 */
	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * Kept as text, unlike the int roleLevel of PayParams, so whoever needs a number must parse a
	 * value such as "12" first.
	 */
	private String roleLevel;
	/**
	 * roleCTime and roleLevelMTime are plain ints, so any value the caller passes must fit in 32
	 * bits.
	 */
	private int roleCTime;
	private int roleLevelMTime;
	/**
	 * An int here, while roleID is a String, so a server identifier has to be numeric to be stored
	 * at all.
	 */
	private int serverID;
	private String serverName;
	private String professionId;
	private String profession;
	private String gender;
	private int moneyNum;
	private String fightValue;
	private String VIP;
	private String partyId;
	private String partyName;
	private String partyRoleId;
	private String partyRoleName;
	private String friendlist;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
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

	public void setRoleCTime(int roleCTime) {
		this.roleCTime = roleCTime;
	}

	public void setRoleLevelMTime(int roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setFightValue(String fightValue) {
		this.fightValue = fightValue;
	}

	public void setVIP(String VIP) {
		this.VIP = VIP;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setPartyRoleId(String partyRoleId) {
		this.partyRoleId = partyRoleId;
	}

	public void setPartyRoleName(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}

	public void setFriendlist(String friendlist) {
		this.friendlist = friendlist;
	}

	@Override
	public String toString() {
		// Prints all nineteen fields in declaration order; an unset String shows as null and an
		// unset int as 0.
		return "UserExtraData{" + "dataType=" + dataType + ", "
				+ "roleID=" + roleID + ", "
				+ "roleName=" + roleName + ", "
				+ "roleLevel=" + roleLevel + ", "
				+ "roleCTime=" + roleCTime + ", "
				+ "roleLevelMTime=" + roleLevelMTime + ", "
				+ "serverID=" + serverID + ", "
				+ "serverName=" + serverName + ", "
				+ "professionId=" + professionId + ", "
				+ "profession=" + profession + ", "
				+ "gender=" + gender + ", "
				+ "moneyNum=" + moneyNum + ", "
				+ "fightValue=" + fightValue + ", "
				+ "VIP=" + VIP + ", "
				+ "partyId=" + partyId + ", "
				+ "partyName=" + partyName + ", "
				+ "partyRoleId=" + partyRoleId + ", "
				+ "partyRoleName=" + partyRoleName + ", "
				+ "friendlist=" + friendlist + "}";
	}
}
