/*
 * Holds the service purchase and order request paths as constants. Most buying steps use /sc/buy/,
 * payment and pay status updates use /pub/buy/, and order history uses /sc/order/. payOrder and
 * the deprecated payOrderOld differ only in the /pub/buy/ versus /pub/order/ segment.
 */
package com.selrolin.welberen.dto.status.url;

public interface OrderUrl {
    /**
     * 获取当前服务列表
     */
    @Deprecated
    String getCurrServiceList = "/sc/service/getCurrServiceList";
    /**
     * 申请免费试用
     */
    String applyFreeService = "/sc/buy/applyFreeService";
    /**
     * 验证优惠码
     */
    String couponCode = "/sc/buy/couponCode";
    /**
     * 创建订单
     */
    String createOrder = "/sc/buy/createOrder";
    /**
     * 获取购买历史记录
     */
    String getBuyHistory = "/sc/buy/getBuyHistory";
    /**
	 * 历史记录
     */
	String getBuyRecords = "/sc/order/getBuyRecords";
	/**
	 * 搜索订单
	 */
	String searchOrder = "/sc/buy/searchOrder";
	/**
	 * 保存单个订单
     */
    @Deprecated
    String saveSingleOrder = "/pub/order/saveSingleOrder";
    /**
     * 支付订单
     */
    String payOrder = "/pub/buy/payOrder";

    /**
     * 支付订单（旧接口）
     */
    @Deprecated
    String payOrderOld = "/pub/order/payOrder";
    /**
     * 更新支付状态
     */
    String updatePayStatus = "/pub/buy/updatePayStatus";
}
