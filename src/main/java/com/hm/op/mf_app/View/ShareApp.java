/*
 * Dialog that shows a QR code for sharing, sized from the screen size read at construction.
 * onCreate sets the root layout's width to screenSize[0]. It then draws a square QR bitmap 10
 * pixels narrower than that, encoding a link that ends with the USER_ID stored in the MKMF.xml
 * preferences.
 */
package com.hm.op.mf_app.View;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.zxing.CreateQRImage;

/**
 * 弹出分享二维码
 */

public class ShareApp extends Dialog implements View.OnClickListener {
    private RelativeLayout layout;
    private int screenSize[];
    private Context context;
    private SharedPreferences preferences;
    private ImageView imageView;


    public ShareApp(Context context) {
        super(context, R.style.loadingDialogStyle);
        this.context = context;
        this.screenSize = ToolsUtils.getScreenSize(context);
        // Only the preferences handle is kept here; USER_ID is read in onCreate, which runs once
        // per instance on first show.
        this.preferences=context.getSharedPreferences("MKMF.xml", Context.MODE_PRIVATE);
    }

    private ShareApp(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 指定布局
        this.setContentView(R.layout.fx);
        layout = findViewById(R.id.sdfsf);
        layout.getLayoutParams().width = screenSize[0];
        imageView=findViewById(R.id.img);
        // With screenSize[0] of 1080 the bitmap is 1070 by 1070; if USER_ID is absent the link
        // ends with an empty id.
        imageView.setImageBitmap(CreateQRImage.createQRImage(screenSize[0]-10,screenSize[0]-10, "http://203.0.113.10:8085/3G/HYZC.aspx?LYBH=" + preferences.getString("USER_ID", "")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
