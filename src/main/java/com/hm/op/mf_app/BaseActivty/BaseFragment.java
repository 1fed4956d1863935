/*
 * Base for the app's fragments, mirroring BaseActivity. onAttach builds a loading dialog, the
 * MKMF.xml preferences and editor, an inflater, the xUtils database with the same MKMF_DB
 * settings, and the device id, all from the host activity. onCreateView lets xUtils inflate the
 * view and inject the @ViewInject fields. onViewCreated injects into the existing view only when
 * onCreateView was replaced without calling this version.
 */
package com.hm.op.mf_app.BaseActivty;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Config.FileConfig;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    protected final String ERROR_MESSAGE_KEY = "errorMessage";
    protected final String SUCCESS_MESSAGE_KEY = "success";
    protected final int pageSize = 10;
    protected LayoutInflater mInflater;
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    /**
     * Extra response-key constants that BaseActivity does not declare.
     */
    protected final String flag = "flag";
    protected final String code = "code";
    protected final String msg = "msg";
    protected final String Status = "Status";
    protected final String BZ = "BZ";
    protected final String Result = "Result";
    protected final String Success = "Success";
    protected final String Fail = "Fail";
    protected Callback.Cancelable cancelable;

    protected DbManager db;
    protected MyLoadingDialog mLoadingDialog;
    @ViewInject(R.id.txt_title_top)
    protected TextView txtTtile;
    @ViewInject(R.id.img_btn_right)
    protected ImageView ivRight;
    @ViewInject(R.id.img_btn_left)
    protected ImageView ivLeft;
    // xUtils 数据库管理
    private final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("MKMF_DB").setDbDir(new File(FileConfig.db_path))
            .setDbVersion(2).setDbUpgradeListener(new DbManager.DbUpgradeListener() {

                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });
    protected String imei;

    /**
     * Runs before onCreate and onCreateView in the fragment lifecycle, so these fields are ready
     * by the time views are built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLoadingDialog = new MyLoadingDialog(activity);
        mSharedPreferences = activity.getSharedPreferences("MKMF.xml", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mInflater = LayoutInflater.from(activity);
        // Same database settings as BaseActivity.
        db = x.getDb(daoConfig);

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
    }


    /**
     * Records whether this class's onCreateView ran, so onViewCreated does not inject a second
     * time.
     */
    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before injecting. Because it is never reset, it only stays false when a subclass's
        // onCreateView bypasses this one.
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reached when a subclass inflated its own view; getView() then holds that view, and the
        // annotated fields are bound from it.
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty hooks. This class never calls them, so a subclass that overrides one must also invoke
     * it.
     */
    protected void init() {

    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void getData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only passes through to Fragment. A pager can call it before onAttach, so fields set there
     * may still be null at that point.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
