/*
 * Loading indicator that extends Dialog but forwards show, dismiss, isShowing, setCancelable and
 * setOnCancelListener to an inner AlertDialog built in the constructor. The outer Dialog's own
 * window is not shown by these overrides. The loading layout is inflated once and kept in
 * dialogView. setMessage writes into that layout, and show installs it as the AlertDialog window's
 * content.
 */
package com.hm.op.mf_app.View;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hm.op.mf_app.R;

public class MyLoadingDialog extends Dialog {
    private LayoutInflater inflater;
    private View dialogView;
    private AlertDialog dialog;

    private TextView contentMsg;

    public MyLoadingDialog(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.loading, null);
        dialog = new AlertDialog.Builder(context).create();
        // Touching outside does not close the dialog; back-key cancelling is set separately
        // through setCancelable.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        dialog.show();
        // The content is set after show because AlertDialog installs its own layout while showing,
        // which would replace a view set earlier.
        dialog.getWindow().setContentView(dialogView);
    }

    @Override
    public void dismiss() {

        // Guarded so that calling dismiss on a dialog that is not showing does nothing.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
                }
    }

    @Override
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setMessage(String msg) {

        // The text view is looked up in the retained dialogView, so the message can be set before
        // or after show.
        contentMsg = (TextView) dialogView.findViewById(R.id.loading_text);
        contentMsg.setText(msg);
        contentMsg.setVisibility(View.VISIBLE);

    }

    public void setMessage(int msg) {

        contentMsg = (TextView) dialogView.findViewById(R.id.loading_text);
        contentMsg.setText(msg);
        contentMsg.setVisibility(View.VISIBLE);

    }

    @Override
    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }
}
