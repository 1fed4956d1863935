/*
 * Dialog that lists HYKXX_Info entries through HYK_ListAdapter. When a row is tapped it closes
 * itself and passes the tapped entry to the HYK_SEL callback. A touch outside the dialog cancels
 * it with no callback.
 */
package com.hm.op.mf_app.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hm.op.mf_app.Adapter.HYK_ListAdapter;
import com.hm.op.mf_app.Bean.HYKXX_Info;
import com.hm.op.mf_app.R;

import java.util.List;

/**
 * 弹出会员卡列表，选中一张后回调并关闭
 */

public class HYK_ListView extends Dialog {
    private Context context;
    private List<HYKXX_Info> HYKXX;
    private HYK_SEL hykSel;

    public HYK_ListView(Context context, List<HYKXX_Info> HYKXX, HYK_SEL hykSel) {
        super(context, R.style.loadingDialogStyle);
        this.context = context;
        this.HYKXX = HYKXX;
        this.hykSel = hykSel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 指定布局
        this.setContentView(R.layout.hyk_list);
        setCanceledOnTouchOutside(true);

        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new HYK_ListAdapter(context, HYKXX));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HYKXX_Info info = (HYKXX_Info) parent.getAdapter().getItem(position);
                // The dialog closes before the callback runs; a null item from the adapter closes
                // it without calling back.
                dismiss();
                if (info != null) {
                    hykSel.itemClick(info);
                }
            }
        });
    }

    /**
     * Receives the chosen entry; itemClick is never called with null.
     */
    public interface HYK_SEL {
        void itemClick(HYKXX_Info info);
    }
}
