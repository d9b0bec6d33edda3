/*
 * Top-level holder of the pay result JSON; only its alipay_trade_app_pay_response object is read.
 */
package com.ixneren.reader.thirdpay.entity;

/**
 * 支付宝返回的 result JSON
 */
public class BasePayResultInfo {
    private PayResultInfo alipay_trade_app_pay_response;

    public PayResultInfo getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }
}
