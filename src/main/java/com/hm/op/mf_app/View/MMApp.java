/*
 * Shows a password entry dialog with cancel and OK buttons and hands the entered text to the
 * FK_Interface passed to the public constructor. onCreate sets the layout, empties the field and
 * routes both buttons to onClick. OK runs the text through StringUtils.removeAnyTypeStr and shows
 * a prompt if the result is empty, otherwise calls mmfk with it. dismiss clears the field so a
 * reopened dialog starts blank.
 */
package com.hm.op.mf_app.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

/**
 * 弹出密码输入框
 */

public class MMApp extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText editText;
    private FK_Interface clickListener;

    public MMApp(Context context, FK_Interface clickListener) {
        super(context, R.style.loadingDialogStyle);
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * This theme constructor leaves context and clickListener null; only the public constructor
     * sets them.
     */
    private MMApp(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 指定布局
        this.setContentView(R.layout.srmm);

        editText = findViewById(R.id.ed_pwd);
        editText.setText("");
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_ok:
                // OK does not close the dialog itself, so the mmfk callback decides whether to
                // dismiss it.
                String mm = StringUtils.removeAnyTypeStr(editText.getText().toString());
                if ("".equals(mm)) {
                    ToolsUtils.showMsg(context, "请输入支付密码！");
                } else {
                    clickListener.mmfk(mm);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // editText is assigned only in onCreate, so it is still null if dismiss runs before the
        // dialog was ever shown.
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface FK_Interface {
        void mmfk(String password);
    }
}
