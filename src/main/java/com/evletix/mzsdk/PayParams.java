/*
 * Mutable holder of one pay request: the game fills it through the setters and passes it via MZPay
 * to the channel's IPay. Only some fields have getters; toString is the only way to read the rest
 * back.
 */
package com.evletix.mzsdk;

/** What the game asks a channel to charge; MainActivity logs it. */
public class PayParams {

	private String orderID;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * The int fields default to 0 when their setter is never called, so toString prints price=0
	 * rather than null for an unset price; the same holds for buyNum, ratio and roleLevel.
	 */
	private int price;
	private int buyNum;
	private int ratio;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String extension;
	private String check;

	public String getOrderID() {
		return orderID;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	@Override
	public String toString() {
		// Lists all fourteen fields in declaration order, including those without getters; string
		// concatenation prints an unset String field as null, e.g. productDesc=null.
		return "PayParams{" + "orderID=" + orderID + ", "
				+ "productId=" + productId + ", "
				+ "productName=" + productName + ", "
				+ "productDesc=" + productDesc + ", "
				+ "price=" + price + ", "
				+ "buyNum=" + buyNum + ", "
				+ "ratio=" + ratio + ", "
				+ "serverId=" + serverId + ", "
				+ "serverName=" + serverName + ", "
				+ "roleId=" + roleId + ", "
				+ "roleName=" + roleName + ", "
				+ "roleLevel=" + roleLevel + ", "
				+ "extension=" + extension + ", "
				+ "check=" + check + "}";
	}
}
