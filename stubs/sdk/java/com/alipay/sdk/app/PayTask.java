/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android). The served SDK pays
 * through the Alipay app or, where that app is missing, through Alipay's web cashier and log
 * servers over HTTPS, which no run here may reach; so this stand-in has only the members the app
 * calls and contacts nothing. payV2 answers as the SDK does when the payer leaves without paying:
 * resultStatus "6001" (用户中途取消). No payment is ever made unless a test itself sets
 * PayTask.resultStatus to another code ("9000" 订单支付成功, "8000" 正在处理中, "4000" 支付失败).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The resultStatus payV2 answers: unpaid unless a test sets another. */
    public static String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays orderInfo (the signed order string the app's server made); blocks, so not on the main thread. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored and no Alipay screen opens, where the SDK shows its own pay
        // screen; this answer is immediate.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
