/*
 * Binds FT_HF_Info records to rows inflated from hf_item. Each row shows HTR followed by a
 * full-width colon, then HTNR, then HTSJ as a time. getView builds a Holder once for each new row
 * and stores it as the view tag, so recycled rows skip the view lookups and only get their texts
 * reset. The list is kept by reference, so a caller that changes it must then notify the adapter.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.FT_HF_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 回复集合
 */
public class HF_Adapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<FT_HF_Info> HF;

    public HF_Adapter(Context context, List<FT_HF_Info> HF) {
        inflater = LayoutInflater.from(context);
        this.HF = HF;
    }

    @Override
    public int getCount() {
        return HF.size();
    }

    @Override
    public FT_HF_Info getItem(int position) {
        return HF.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.hf_item, parent, false);

            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_user_name);
            holder.txtContent = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_content);
            holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        FT_HF_Info ft_HF_Info = getItem(position);
        if (ft_HF_Info != null) {
            holder.txtName.setText(StringUtils.removeAnyTypeStr(ft_HF_Info.HTR) + "：");
            holder.txtContent.setText(StringUtils.removeAnyTypeStr(ft_HF_Info.HTNR));
            String HTSJ = StringUtils.removeAnyTypeStr(ft_HF_Info.HTSJ);
            // A time that contains "(" goes through DateTimeUtil.GetTime for formatting. Any other
            // value is shown exactly as received.
            if (HTSJ.contains("(")) {
                holder.txtTime.setText(DateTimeUtil.GetTime(HTSJ));
            } else {
                holder.txtTime.setText(HTSJ);
            }
        }

        return convertView;
    }

    private static class Holder {

        public TextView txtName;
        public TextView txtTime;
        public TextView txtContent;


    }
}
