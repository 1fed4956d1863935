/*
 * Base for the app's activities. onCreate sets the layout from getLayoutId, injects the
 * @ViewInject fields, and then prepares shared helpers for subclasses: the input method manager, a
 * loading dialog, the MKMF.xml preferences and editor, the xUtils database and the device id. Each
 * instance registers with MainApplication when created and removes itself when destroyed.
 * Subclasses must call super.onCreate before touching these fields.
 */
package com.hm.op.mf_app.BaseActivty;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.ActivityUI.Map.MainApplication;
import com.hm.op.mf_app.Config.FileConfig;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity
{
	@ViewInject(R.id.txt_title_top)
	protected TextView txtTtile;
	@ViewInject(R.id.img_btn_left)
	protected ImageView ivLeft;
	@ViewInject(R.id.img_btn_right)
	protected ImageView ivRight;
	protected MyLoadingDialog mLoadingDialog;
	protected InputMethodManager im;
	protected SharedPreferences mSharedPreferences;
	protected SharedPreferences.Editor mEditor;
	protected final String ERROR_MESSAGE_KEY = "errorMessage";
	protected final String SUCCESS_MESSAGE_KEY = "success";
	protected final String Status = "Status";
	protected final String BZ = "BZ";
	protected final String Result = "Result";
	protected final String Success = "Success";
	protected final String Fail = "Fail";
	protected final int pageSize = 10;
	/**
	 * Opened from daoConfig: database MKMF_DB, version 2, under FileConfig.db_path. BaseFragment
	 * uses the same settings, so both reach the same database.
	 */
	protected DbManager db;
	// xUtils 数据库管理
	private final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("MKMF_DB").setDbDir(new File(FileConfig.db_path))
			.setDbVersion(2).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
				}
			});
	protected Callback.Cancelable cancelable;
	protected String imei;

	/**
	 * Called first in onCreate, so it must return a valid layout before any view is touched.
	 */
	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Injection must follow setContentView, because the annotated ids are looked up in that
		// layout.
		x.view().inject(this);
		im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		mLoadingDialog = new MyLoadingDialog(this);
		mSharedPreferences = this.getSharedPreferences("MKMF.xml", Context.MODE_PRIVATE);
		// A single editor per activity; its changes persist only after commit or apply.
		mEditor = mSharedPreferences.edit();
		db = x.getDb(daoConfig);

		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Read once per activity creation and kept in imei for subclasses.
		imei = tm.getDeviceId();

		MainApplication.getInstance().addActivity(this);
	}

	/**
	 * Empty hooks. This class never calls them, so a subclass that overrides one must also invoke
	 * it.
	 */
	protected void init()
	{

	}

	protected void getData()
	{

	}

	protected void initData()
	{

	}

	protected void initView()
	{

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy, matching the registration in onCreate.
		MainApplication.getInstance().deleteActivity(this);
	}

}
