/*
 * Shows a shop's name and its straight-line distance from the last saved device position, and
 * hands navigation to whatever map app handles a geo URI. init reads the shop coordinates and name
 * from the intent. initView combines them with the Latitude and Longitude strings kept in shared
 * preferences.
 */
package com.hm.op.mf_app.ActivityUI.Map.DH;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.text.DecimalFormat;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 到店路线：当前位置到店面的直线距离，导航交给手机上的地图应用
 */
public class CompanyRouteActivity extends BaseActivity {

    @ViewInject(R.id.navi_theme_text)
    private TextView txtDMMC;// 店面名称
    @ViewInject(R.id.navi_route_distance)
    private TextView txtJL;// 直线距离

    private String latitude;
    private String longitude;
    private String dmmc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        latitude = StringUtils.removeAnyTypeStr(intent.getStringExtra("latitude"));
        longitude = StringUtils.removeAnyTypeStr(intent.getStringExtra("longitude"));
        dmmc = StringUtils.removeAnyTypeStr(intent.getStringExtra("dmmc"));
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("到店路线");
        ivRight.setVisibility(View.INVISIBLE);
        txtDMMC.setText(dmmc);
        try {
            // A blank or non-numeric coordinate throws NumberFormatException and falls through to
            // the unknown-distance text. This includes the empty default used when no position was
            // saved.
            double km = distance(Double.parseDouble(mSharedPreferences.getString("Latitude", "")),
                    Double.parseDouble(mSharedPreferences.getString("Longitude", "")),
                    Double.parseDouble(latitude), Double.parseDouble(longitude));
            // The distance is shown with two decimals, so 3.456 km becomes 3.46.
            txtJL.setText("直线距离：" + new DecimalFormat("0.00").format(km) + "公里");
        } catch (NumberFormatException e) {
            txtJL.setText("直线距离：未知（未获取到位置）");
        }
    }

    @Event({R.id.img_btn_left, R.id.routestartnavi})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.routestartnavi:
                // The coordinates form both the map point and the query, with the shop name in
                // parentheses as the label. Uri.encode keeps spaces or brackets in the name from
                // breaking the query.
                Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                        + "(" + Uri.encode(dmmc) + ")");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    ToolsUtils.showMsg(this, "未找到可用的地图应用！");
                }
                break;
        }
    }

    /**
     * 两点间的球面距离（公里）
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula on a sphere of radius 6371 km. One degree of latitude along a meridian
        // gives dLat = 0.01745 and a = 0.0000761, for a result near 111.19 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
