/*
 * Full-screen popup, built from the menu_dialog layout, for picking one of three payment methods.
 * Clicks on the three items go to the caller's listener, which has to dismiss the popup itself. A
 * click on the layout's root outside the items dismisses it here.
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
 * 付款方式选择弹框：会员卡、支付宝、微信
 */
public class SelectFKFS_Window extends PopupWindow {

    public SelectFKFS_Window(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.menu_dialog, null);
        // 三种付款方式交给调用者处理
        menuView.findViewById(R.id.ll_hyk).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.ll_zfb).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.ll_wx).setOnClickListener(itemsOnClick);
        // 点弹框以外的地方关闭
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(menuView);
        // Filling the screen lets the root view cover everything and catch outside taps. The
        // transparent background keeps the area around the menu see-through.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
