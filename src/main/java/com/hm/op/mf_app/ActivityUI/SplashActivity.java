/*
 * Shows a splash screen that fades in for 2500 ms and then opens either the guide or the main
 * screen. In the background it starts a location request and, when saved credentials exist,
 * re-checks the login with the server. Location fixes and login results are written only to the
 * shared preferences through mEditor; nothing is passed to the next screen directly. The delayed
 * navigation does not wait for the location fix or the login reply. Location updates are stopped
 * in both finish and onDestroy, and stopLocation tolerates being called twice.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToUserLogin;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Length in milliseconds of both the splash delay and the fade animation, so the fade ends as
     * navigation starts.
     */
    private final int sleepTime = 2500;
    /** 控制是否进入引导界面 */
    private Handler handler;
    private Intent intent;
    private Context context;

    @ViewInject(R.id.main)
    private RelativeLayout rootLayout;

    /** 位置服务  */
    private LocationManagerProxy mLocationManagerProxy;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView and init, since the delayed runnable and the location proxy
        // both use context.
        this.context = SplashActivity.this;
        initView();
        init();
        String userName = mSharedPreferences.getString("USER_NAME", "");
        String pwd = mSharedPreferences.getString("USER_PWD", "");
        // A silent re-login is attempted only when the stored name and password are both non-empty
        // and the stored login flag is true; otherwise nothing is sent.
        if(!"".equals(userName)&&!"".equals(pwd)&& mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
            testLoging(userName,pwd);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The key is read with a default of true, so a fresh install with no stored value
                // goes to GuideActivity; only once it is stored as false does the splash go
                // straight to MainActivity.
                if (mSharedPreferences.getBoolean("is_first_app_1", true)) {
                    intent = new Intent(context, GuideActivity.class);
                } else {
                    intent = new Intent(context, MainActivity.class);
                }
                startActivity(intent);
                // Finishing here also runs the overridden finish below, which stops location
                // updates.
                SplashActivity.this.finish();
            }
        }, sleepTime);
        // 开启以为透明动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(sleepTime);
        rootLayout.startAnimation(alphaAnimation);
    }


    @Override
    protected void init() {
        // 初始化定位服务并启动定位
        // 实例化
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        // Asks for updates from the "lbs" provider with a 5000 ms interval and a 15 m distance, as
        // in the platform location API; GPS is switched off right after.
        mLocationManagerProxy.requestLocationData(
                "lbs", 5000L, 15.0F, this);
        mLocationManagerProxy.setGpsEnable(false);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a usable fix; a null fix or any other code leaves the stored
        // position untouched.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {

            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            // Coordinates are stored as text through string concatenation, so a longitude of
            // 121.47 becomes "121.47".
            mEditor.putString("Longitude", geoLng + "");
            mEditor.putString("Latitude", geoLat + "");
            String nowName = StringUtils.removeAnyTypeStr(amapLocation.getCity());
            mEditor.putString("GPS_CityName", nowName);
            mEditor.commit();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁定位服务
        stopLocation();
    }

    @Override
    public void finish() {
        super.finish();
        stopLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so key presses are neither consumed here
        // nor passed to the base Activity handling.
        return false;
    }

    private void testLoging(String userName,String pwd)
    {

        // The stored name and password are posted as one JSON string under the body key "Content
        // ", with the client id read from "CID" (empty string if absent).
        RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
        ToUserLogin toUserLogin = new ToUserLogin();
        toUserLogin.ClientID = mSharedPreferences.getString("CID", "");
        toUserLogin.SJH= userName;
        toUserLogin.MM = pwd;
        toUserLogin.Action="HYLogin";
        params.addBodyParameter("Content  ",   JSONObject.toJSONString(toUserLogin));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


                // A network error clears the login flag, so the next launch will not try a silent
                // login.
                mEditor.putBoolean("USER_IS_LOGIN", false);
                mEditor.commit();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result)
            {
                String strJson = StringUtils.removeAnyTypeStr(result);
                ToolsUtils.showLog("登录返回数据",strJson);
                JSONObject jsonObject = JSONObject.parseObject(strJson);
                // Only a Status of "Success" keeps the user logged in; "Fail" and any other value
                // both clear the flag.
                String flag=StringUtils.removeAnyTypeStr(jsonObject.getString("Status"));
                if("Success".equals(flag))
                {
                    mEditor.putString("USER_NAME", userName);
                    mEditor.putString("USER_PWD", pwd);
                    // User id and avatar are read from the first element of the Result array.
                    JSONObject object= jsonObject.getJSONArray("Result").getJSONObject(0);
                    mEditor.putString("USER_HEAD", object.getString("TXIMG"));
                    mEditor.putString("USER_ID", object.getString("HYBH"));
                    mEditor.putBoolean("USER_IS_LOGIN", true);
                    mEditor.commit();

                }else if("Fail".equals(flag))
                {
                    mEditor.putBoolean("USER_IS_LOGIN", false);
                    mEditor.commit();
                }
                else {
                    mEditor.putBoolean("USER_IS_LOGIN", false);
                    mEditor.commit();
                }
            }



        });
    }
    /**
     * 停止定位
     */
    private void stopLocation() {
        // Removing the listener before destroy stops further callbacks. Setting the field to null
        // makes the second call (finish, then onDestroy) do nothing.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

}
