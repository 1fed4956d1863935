/*
 * Alipay version of the confirmation screen. All loading, pricing and ordering come from
 * BuySP_WXActivity, and only zf is replaced so that payment uses the orderInfo string the server
 * returns.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.Map;

/**
 * 确认订单，支付宝支付：与微信支付同样下单，再把订单交给支付宝
 */
public class BuySP_ZFBActivity extends BuySP_WXActivity {

    //支付宝付款要在子线程里等结果
    @Override
    protected void zf(JSONObject dd) {
        // orderInfo is read from the response before the worker thread starts.
        final String orderInfo = dd.getString("orderInfo");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(BuySP_ZFBActivity.this);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // Toasts and updateBill touch the UI, so the result is handled back on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = result.get("resultStatus");
                        ToolsUtils.showLog("支付宝返回数据", result.toString());
                        // 9000 closes the screen through updateBill, 8000 means the result is
                        // still being confirmed, and any other status leaves the screen open.
                        if ("9000".equals(resultStatus)) {
                            updateBill();
                        } else if ("8000".equals(resultStatus)) {
                            ToolsUtils.showMsg(context, "支付结果确认中，请稍后到我的订单查看！");
                        } else {
                            ToolsUtils.showMsg(context, "支付未完成！");
                        }
                    }
                });
            }
        }).start();
    }
}
