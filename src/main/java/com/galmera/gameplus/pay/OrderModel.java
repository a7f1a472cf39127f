/*
 * Holds the fields of a payment order and renders them as a query string, either raw through
 * getString or encoded through getEncodeString. The fields are public and start as "" (orientation
 * as 0), so unset values appear as empty parameters rather than being dropped. Both strings list
 * the keys in the same fixed order and append sdkVersion from Config.SDK_VERSION.
 */
package com.galmera.gameplus.pay;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.io.Serializable;

public class OrderModel implements Serializable {

	/**
	 * 应用id
	 */
	public String appid = "";
	/**
	 * 密钥
	 */
	public String codeKey = "";
	/**
	 * 分组id
	 */
	public String groupId = "";
	/**
	 * 渠道号
	 */
	public String channel = "";
	/**
	 * 游戏内订单号
	 */
	public String orderid = "";
	/**
	 * 商品id
	 */
	public String productid = "";
	/**
	 * 订单扩展信息
	 */
	public String extend = "";
	/**
	 * 区服ID
	 */
	public String areaid = "";
	/**
	 * 设备标识
	 */
	public String deviceid = "";
	/**
	 * SIM卡标识
	 */
	public String simid = "";
	/**
	 * 用户TOKEN
	 */
	public String token = "";
	/**
	 * mac地址
	 */
	public String mac = "";
	
	/**
	 * 日志id
	 */
	public String logid = "";

	/**
	 * Sent as its decimal text in both query strings, and no range is checked.
	 */
	public int orientation = 0;

	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setCodeKey(String codeKey) {
		this.codeKey = codeKey;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public void setSimid(String simid) {
		this.simid = simid;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setLogid(String logid) {
		this.logid = logid;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMac() {
		return mac;
	}
	public String getChannel() {
		return channel;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getExtend() {
		return extend;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public String getSimid() {
		return simid;
	}
	public String getToken() {
		return token;
	}
	/**
	 * Null values become "", values are inserted unescaped, and codeKey is left out entirely when
	 * StringUtils.isEmpty reports it empty. For example, appid a1, orientation 1 and everything
	 * else empty gives
	 * appid=a1&areaid=&channel=&deviceid=&extend=&groupId=&mac=&orderid=&productid=&simid=&token=&sdkVersion=…&logid=&orientation=1.
	 */
	public String getString(){
		return "appid=" + (appid == null?"":appid)
				+ "&areaid=" + (areaid == null?"":areaid)
				+ "&channel=" + (channel == null?"":channel)
				+ (StringUtils.isEmpty(codeKey)?"":"&codeKey=" + codeKey)
				+ "&deviceid=" + (deviceid == null?"":deviceid)
				+ "&extend=" + (extend == null?"":extend)
				+ "&groupId="+(groupId==null?"":groupId)
				+ "&mac=" + (mac == null?"":mac)
				+ "&orderid=" + (orderid == null?"":orderid)
				+ "&productid=" + (productid == null?"":productid)
				+ "&simid=" + (simid == null?"":simid)
				+ "&token=" + (token == null?"":token)
				+ "&sdkVersion=" + Config.SDK_VERSION
				+ "&logid=" + (logid == null?"":logid)
				+ "&orientation=" + orientation;
	}
	
	/**
	 * Every value except appid goes through EncoderUtil.encode. Unlike getString, codeKey is
	 * always present even when empty, and null fields are handed to the encoder rather than mapped
	 * to "".
	 */
	public String getEncodeString(){
		return "appid=" + appid
				+ "&areaid=" + EncoderUtil.encode(areaid)
				+ "&channel=" + EncoderUtil.encode(channel)
				+ "&codeKey=" + EncoderUtil.encode(codeKey)
				+ "&deviceid=" + EncoderUtil.encode(deviceid)
				+ "&extend=" + EncoderUtil.encode(extend)
				+ "&groupId="+EncoderUtil.encode(groupId)
				+ "&mac=" + EncoderUtil.encode(mac)
				+ "&orderid=" + EncoderUtil.encode(orderid)
				+ "&productid=" + EncoderUtil.encode(productid)
				+ "&simid=" + EncoderUtil.encode(simid)
				+ "&token=" + EncoderUtil.encode(token)
				+ "&sdkVersion=" + EncoderUtil.encode(Config.SDK_VERSION)
				+ "&logid=" + EncoderUtil.encode(logid)
				+ "&orientation=" + EncoderUtil.encode(orientation + "");
	}
	
	public String getAppid(){
		return appid;
	}
	
	public String getCodeKey(){
		return codeKey;
	}
	
	public String getProductid(){
		return productid;
	}
	
	public String getLogid(){
		return logid;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Changes only the orientation parameter of both strings, so a value of 1 yields
	 * &orientation=1.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public String getGroupId() {
		return groupId;
	}
}
