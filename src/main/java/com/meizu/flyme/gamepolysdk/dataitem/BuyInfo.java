package com.meizu.flyme.gamepolysdk.dataitem;

/**
 * Poly 支付信息
 */
public class BuyInfo {
	/**
	 * 购买的角色名
	 */
	public String gameRoleName = "";
	/**
	 * 购买的角色id
	 */
	public String gameRoleId = "";
	/**
	 * CP订单号
	 */
	public String orderId = "";
	/**
	 * 商品单价
	 */
	public String productPerPrice = "";
	/**
	 * 商品描述
	 */
	public String productDesc = "";
	/**
	 * 商品价格
	 */
	public String totalPrice = "";
	/**
	 * 商品名称
	 */
	public String productName = "";
	/**
	 * 透传参数
	 */
	public String extendParam = "";
	/**
	 * 订单标题
	 */
	public String productSubject = "";
	/**
	 * 商品ID
	 */
	public String productId = "";
	/**
	 * 订单详情
	 */
	public String productBody = "";
	/**
	 * 购买该商品的区服ID
	 */
	public String gameServerId = "";
	/**
	 * 商品单位
	 */
	@Deprecated
	public String productUnit = "";
	/**
	 * 兼容参数
	 */
	@Deprecated
	public String waresId = "";
	/**
	 * 支付方式
	 */
	@Deprecated
	public int payType;
	/**
	 * 购买数量
	 */
	public int buyCount;
}
