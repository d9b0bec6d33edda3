/*
 * Read-only holder for the app pay response. The field names follow the JSON keys and there are no
 * setters, so only a parser that fills fields by name sets them. total_amount is kept as text.
 */
package com.ixneren.reader.thirdpay.entity;

/**
 * 支付宝 app 支付结果 (result JSON 中的 alipay_trade_app_pay_response)
 */
public class PayResultInfo {
    private String code;
    private String msg;
    private String out_trade_no;
    private String trade_no;
    private String total_amount;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
