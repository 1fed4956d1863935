/*
 * Full-screen popup, built from the alert_dialog layout, offering take-photo and pick-from-gallery
 * choices. Those two clicks go to the caller's listener, which dismisses the popup if needed.
 * Cancel and taps on the root view share one listener that only dismisses.
 */
package com.hm.op.mf_app.View;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hm.op.mf_app.R;

/**
 * 选择头像/图片来源弹框：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        // 拍照、相册交给调用者处理
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        // 取消或点弹框以外的地方关闭
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(close);
        menuView.setOnClickListener(close);

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take input while it shows. AnimBottom sets its entry and
        // exit animation.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
