/*
 * Receives the WeChat Pay result that the WeChat SDK routes back to the app, shows it in a dialog
 * and closes itself when the user confirms. onCreate and onNewIntent both hand each incoming
 * intent to the SDK's handleIntent, which calls back onResp on this activity. On a successful
 * payment, confirming also asks BuySP_WXActivity's static activity to update its bill before this
 * activity finishes.
 */
package com.hm.op.mf_app.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.hm.op.mf_app.ActivityUI.Details.BuySP_WXActivity;
import com.hm.op.mf_app.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	    
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	    
	private IWXAPI api;	
	private Context context;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	        
	    setContentView(R.layout.pay_result);
	        
	    // Created before handleIntent so the SDK can parse the launching intent and call back
	    // onReq or onResp on this activity.
	    api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
	    
	    api.handleIntent(getIntent(), this);
	    context = this;
	}

	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity instance is
        // reused; the new intent is then parsed the same way as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every response is logged, but only payment responses lead to a dialog; other types are
		// ignored.
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
	        	        
	    // 5 为微信支付的响应类型
	    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        // Copied into a final local so the button listener can still check for success after
	        // this method has returned.
	        final int code = resp.errCode;
	        String msg = "";
	        switch(resp.errCode){
	        	case BaseResp.ErrCode.ERR_OK:
	        		msg="恭喜您已经成功付款！";
	        		break;
	        	case BaseResp.ErrCode.ERR_COMM:
	        		msg="付款失败，可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。";
	        		break;
	        	case BaseResp.ErrCode.ERR_USER_CANCEL:
	        		msg="您已取消支付！";
	        		break;
        		default:
        			msg="付款异常，未知状态！";
        			break;
	        }
	        
	        builder.setTitle("支付结果");
	        builder.setMessage(msg);
	        // With keylistener attached, a back press does not close the dialog, so the user has
	        // to press the button, which is what finishes the activity.
	        builder.setOnKeyListener(keylistener);
	        builder.setPositiveButton("确\t定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	// The bill update runs only for ERR_OK and only while BuySP_WXActivity holds
	            	// an activity reference; the activity finishes in every case.
	            	if(BuySP_WXActivity.activity != null && code == BaseResp.ErrCode.ERR_OK)
	            		BuySP_WXActivity.activity.updateBill();
	                WXPayEntryActivity.this.finish();
	            }
	        });
	        builder.show();
	    }
	}
	
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

	    public boolean onKey(DialogInterface dialog, int keyCode,
	            KeyEvent event) {
	        // Consumes the first back key event (repeat count 0), so the dialog stays open; other
	        // keys and repeated back events return false and get default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0) {
	            return true; // 默认返回 false
	        } else {
	            return false;
	        }
	    }
	};
}
