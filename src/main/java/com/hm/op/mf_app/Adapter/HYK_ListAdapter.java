/*
 * Shows each HYKXX_Info's HYKMC and KNYE in rows inflated from the hyk layout, reusing row views
 * through a Holder stored in the view tag. The list is held by reference and read on every call,
 * so its size at call time decides the row count and a change needs a notify first.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.HYKXX_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 我的 卡
 */
public class HYK_ListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<HYKXX_Info> HYKXX;

    public HYK_ListAdapter(Context context, List<HYKXX_Info> HYKXX) {
        inflater = LayoutInflater.from(context);
        this.HYKXX = HYKXX;
    }

    @Override
    public int getCount() {
        return HYKXX.size();
    }

    @Override
    public HYKXX_Info getItem(int position) {
        return HYKXX.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.hyk, parent, false);

            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
            holder.txtYE = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_y_e);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HYKXX_Info newsInfo = getItem(position);
        if (newsInfo != null) {
            holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.HYKMC));
            // KNYE is printed as the cleaned text with " ￥" appended and no number formatting,
            // unlike HYK_Adapter, which rounds to one decimal.
            holder.txtYE.setText(StringUtils.removeAnyTypeStr(newsInfo.KNYE) + " ￥");
        }

        return convertView;
    }

    private static class Holder {

        public TextView txtName;
        public TextView txtYE;

    }
}
