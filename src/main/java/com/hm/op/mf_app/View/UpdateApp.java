/*
 * Update prompt dialog that shows an AppInfo's update notes and offers two buttons. The tg button
 * only closes the dialog. The gx button closes it and then passes the same AppInfo to
 * UpdateAppInterface.update, leaving the update work to the caller. The text shown is
 * appInfo.updateInfo after StringUtils.removeAnyTypeStr.
 */
package com.hm.op.mf_app.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.AppInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;

/**
 * 弹出app升级提示框
 */


public class UpdateApp extends Dialog implements View.OnClickListener {
    private Context context;
    private UpdateAppInterface updateAppInterface;
    private AppInfo appInfo;
    private TextView txt;

    public UpdateApp(Context context, AppInfo appInfo, UpdateAppInterface updateAppInterface) {
        super(context, R.style.loadingDialogStyle);
        this.updateAppInterface = updateAppInterface;
        this.context = context;
        // appInfo must be non-null by the first show, since onCreate reads its updateInfo.
        this.appInfo = appInfo;
    }

    private UpdateApp(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 指定布局
        this.setContentView(R.layout.update_app);
        txt = findViewById(R.id.txt_dsc);
        txt.setText(StringUtils.removeAnyTypeStr(appInfo.updateInfo));
        findViewById(R.id.tg).setOnClickListener(this);
        findViewById(R.id.gx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tg:
                this.dismiss();
                break;
            case R.id.gx:
                // The prompt is dismissed before update runs, so the callback starts with this
                // dialog already closed.
                this.dismiss();
                updateAppInterface.update(appInfo);
                break;
        }
    }


    public interface UpdateAppInterface {
        void update(AppInfo appInfo);

        void later();
    }


}
