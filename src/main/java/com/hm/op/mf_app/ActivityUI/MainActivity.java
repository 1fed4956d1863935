/*
 * Hosts a five-tab screen that shows one fragment at a time in a shared container, while also
 * starting update checks, push setup and network location in the background. onCreate sets up
 * location, push and the update check, then calls initView, initData and getData in that order.
 * The location callback saves coordinates and the city name to preferences, and getData refreshes
 * the local district table for the stored city name. Tab changes flow through onCheckedChanged,
 * which keeps oldSel and nowSel as indexes into the fragments array. The tabs at indexes 1, 2 and
 * 4 send a logged-out user to LoginActivity, and onActivityResult re-checks the chosen tab after a
 * successful login.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.hm.op.mf_app.ActivityUI.Fragment.IndexFragment;
import com.hm.op.mf_app.ActivityUI.Fragment.MessageCenterFragment;
import com.hm.op.mf_app.ActivityUI.Fragment.QZ_Fragment;
import com.hm.op.mf_app.ActivityUI.Fragment.WD_Fragment;
import com.hm.op.mf_app.ActivityUI.Fragment.YY_Fragment;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.DicstoryInfo;
import com.hm.op.mf_app.Bean.To.ToGetQYList;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the radio-group listener for tab switching and as the location listener for its own
 * location proxy.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMapLocationListener {
    /**
     * Indexed by tab position: 0 index, 1 yy, 2 message center (button rb_zx), 3 qz, 4 wd. Each
     * fragment is added with its index as a string tag, so the restore loop in initData can find
     * it again.
     */
    private Fragment[] fragments;
    /**
     * oldSel is the tab currently shown and nowSel is the tab being switched to; both start at 0,
     * matching the fragment that initData adds first.
     */
    private int oldSel, nowSel;
    private FragmentTransaction trx;
    private Context context;
    /**
     * Time in ms of the last back press that showed the exit prompt; starting at 0 means the first
     * press always prompts.
     */
    private long exitTime = 0;
    private List<DicstoryInfo> dicstoryInfos;

    private Fragment indexFragment, yyFragment, qzFragment, wdFragment, messageCenterFragment;
    @ViewInject(R.id.rg_tab)
    public RadioGroup group;
    @ViewInject(R.id.rb_index)
    private RadioButton rbIndex;
    @ViewInject(R.id.rb_yy)
    private RadioButton rbYY;
    @ViewInject(R.id.rb_zx)
    private RadioButton rbZX;
    @ViewInject(R.id.rb_qz)
    private RadioButton rbQZ;
    @ViewInject(R.id.rb_wd)
    private RadioButton rbWD;

    private LocationManagerProxy mLocationManagerProxy;

    /**
     * Holds the live instance for outside access; onDestroy clears it only when it still points to
     * this instance.
     */
    public static MainActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        this.context = this;
        // Marks that the app has been opened, under the preference key is_first_app_1.
        mEditor.putBoolean("is_first_app_1", false);
        mEditor.commit();//提交信息

        // Allows update checks on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);

        mLocationManagerProxy = LocationManagerProxy.getInstance(context);//初始化定位
        // Requests network ("lbs") fixes, with 5000 ms as the minimum time and 15 m as the minimum
        // distance between updates; this activity receives them.
        mLocationManagerProxy.requestLocationData(
                "lbs", 5000, 15, this);
        // GPS is turned off, so fixes come only from the network provider.
        mLocationManagerProxy.setGpsEnable(false);

        PushManager.getInstance().initialize(getApplicationContext());

        // initData must run before any tab change, because onCheckedChanged indexes the fragments
        // array it fills.
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();

        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a successful fix; failed or null fixes leave the stored values
        // unchanged.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            // Coordinates are stored as strings, so a latitude of 31.82 is saved as "31.82".
            mEditor.putString("Longitude", geoLng + "");
            mEditor.putString("Latitude", geoLat + "");
            // The city name is cleaned with StringUtils.removeAnyTypeStr before it is stored as
            // GPS_CityName.
            String nowName = StringUtils.removeAnyTypeStr(amapLocation.getCity());
            mEditor.putString("GPS_CityName", nowName);
            mEditor.commit();

            ToolsUtils.showLog("CityName", nowName);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    protected void initData() {
        super.initData();

        indexFragment = new IndexFragment();
        yyFragment = new YY_Fragment();
        qzFragment = new QZ_Fragment();
        wdFragment = new WD_Fragment();
        messageCenterFragment = new MessageCenterFragment();

        // Array order fixes the tab index mapping used by onCheckedChanged and the fragment tags.
        fragments = new Fragment[]{indexFragment, yyFragment, messageCenterFragment, qzFragment, wdFragment};
        // When the system recreates this screen, the fragments it restored (tagged by tab index)
        // take their places in the array instead of new ones.
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
            if (restored != null) fragments[i] = restored;
        }
        // Only the home tab is added up front; the others are added lazily the first time they are
        // selected.
        if (!fragments[0].isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0], "0").show(fragments[0]).commit();
        }

    }

    @Override
    public void getData() {
        super.getData();

        // With no connection, the stored district table is left as it is and a network error
        // message is shown.
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetQYList toGetQYList = new ToGetQYList();
            // The query uses the saved CITY_NAME and falls back to 合肥市 when no city has been
            // stored yet.
            toGetQYList.ZDMC = mSharedPreferences.getString("CITY_NAME", "合肥市");
            String toJson = JSONObject.toJSONString(toGetQYList);
            ToolsUtils.showLog("请求获取城市的区县列表参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    // The response is cleaned before parsing; an empty result after cleaning is
                    // treated as a data error.
                    String infoString = StringUtils.removeAnyTypeStr(result);

                    ToolsUtils.showLog("获取城市的区县列表返回数据", infoString);

                    if ("".equals(infoString)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(infoString);

                        // Status drives the branch: "Success" replaces the cached districts,
                        // "Fail" shows the server's BZ text, and any other value shows the generic
                        // data error.
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            dicstoryInfos = JSONArray.parseArray(jsonObject.getString("Result"), DicstoryInfo.class);
                            // A missing Result array becomes an empty list, so the table is still
                            // cleared and nothing is saved.
                            if (dicstoryInfos == null) dicstoryInfos = new ArrayList<>();
                            mEditor.putString("CityID", jsonObject.getString("CityID"));
                            mEditor.commit();

                            try {//删除所有数据
                                // The whole DicstoryInfo table is dropped and refilled, so the
                                // cache holds only the latest server list. A database error is
                                // only printed.
                                db.dropTable(DicstoryInfo.class);
                                db.save(dicstoryInfos);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // A new transaction is started for every check change; it is committed only when the shown
        // tab actually changes.
        trx = getSupportFragmentManager().beginTransaction();

        switch (id) {
            case R.id.rb_index:
                nowSel = 0;

                break;
            case R.id.rb_yy:
                // Logged-out users cannot open this tab. The switch re-checks the button of the
                // tab already shown, which calls this method again and ends with nowSel equal to
                // oldSel, so no fragment changes.
                if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                    switch (oldSel) {
                        case 0:
                            group.check(R.id.rb_index);
                            break;
                        case 1:
                            group.check(R.id.rb_yy);
                            break;
                        case 2:
                            group.check(R.id.rb_zx);
                            break;
                        case 3:
                            group.check(R.id.rb_qz);
                            break;
                        case 4:
                            group.check(R.id.rb_wd);
                            break;
                        default:
                            break;
                    }

                    // Request code 1 tells onActivityResult to select tab yy after login.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 1);

                    // Returning here leaves oldSel and the shown fragment unchanged until login
                    // succeeds.
                    return;
                } else {
                    nowSel = 1;
                }

                break;
            case R.id.rb_zx:
                if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                    switch (oldSel) {
                        case 0:
                            group.check(R.id.rb_index);
                            break;
                        case 1:
                            group.check(R.id.rb_yy);
                            break;
                        case 2:
                            group.check(R.id.rb_zx);
                            break;
                        case 3:
                            group.check(R.id.rb_qz);
                            break;
                        case 4:
                            group.check(R.id.rb_wd);
                            break;
                        default:
                            break;
                    }

                    Intent intent = new Intent(context, LoginActivity.class);
                    // Request code 3 maps back to rb_zx, the message-center tab at index 2.
                    startActivityForResult(intent, 3);

                    return;
                } else {
                    nowSel = 2;
                }
                break;
            case R.id.rb_qz:
                nowSel = 3;

                break;
            case R.id.rb_wd:
                if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                    switch (oldSel) {
                        case 0:
                            group.check(R.id.rb_index);
                            break;
                        case 1:
                            group.check(R.id.rb_yy);
                            break;
                        case 2:
                            group.check(R.id.rb_zx);
                            break;
                        case 3:
                            group.check(R.id.rb_qz);
                            break;
                        case 4:
                            group.check(R.id.rb_wd);
                            break;
                        default:
                            break;
                    }

                    Intent intent = new Intent(context, LoginActivity.class);
                    // Request code 2 maps back to rb_wd at index 4. The request codes do not
                    // follow the tab indexes.
                    startActivityForResult(intent, 2);

                    return;
                } else {
                    nowSel = 4;
                }
                break;
            default:
                break;
        }

        // Hides the old fragment instead of removing it, so each tab keeps its state across
        // switches.
        if (nowSel != oldSel) {
            trx.hide(fragments[oldSel]);

            // The tag is the index string, for example "4" for the wd tab, matching the lookup in
            // initData.
            if (!fragments[nowSel].isAdded())
                trx.add(R.id.fragment_container, fragments[nowSel], "" + nowSel);
            trx.show(fragments[nowSel]).commit();

            oldSel = nowSel;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled login leaves the previous tab selected, because the check was already
        // reverted before launch.
        if (resultCode == RESULT_OK) {
            // Checking the button fires onCheckedChanged again; the login flag is now set, so the
            // switch goes through.
            switch (requestCode) {
                case 1:
                    group.check(R.id.rb_yy);
                    break;
                case 2:
                    group.check(R.id.rb_wd);
                    break;
                case 3:
                    group.check(R.id.rb_zx);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopLocation();// 销毁定位
        // The comparison avoids clearing a reference that a newer instance has already set.
        if (activity == this) activity = null;
    }

    @Override
    public void finish() {
        super.finish();

        // Location stops as soon as the activity finishes rather than waiting for onDestroy.
        // stopLocation nulls the proxy, so the later call from onDestroy does nothing.
        stopLocation();// 销毁定位
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check makes repeated calls safe, since finish and onDestroy both call this.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. For example, a press at t shows the prompt,
            // and a second press before t+2000 calls finish.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                if (context != null) {
                    ToolsUtils.showMsg(context, "再次按返回键退出！");
                }
                exitTime = System.currentTimeMillis();
                // Returning false on the first press stops the base class from handling the key,
                // so the activity stays open.
                return false;
            } else {
                // After finish, the key is still passed to the base handler below.
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
