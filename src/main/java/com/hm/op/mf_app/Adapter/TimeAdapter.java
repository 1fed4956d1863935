/*
 * Shows YY_TimeInfo time slots as rows, each a text label inside a layout whose backgrounds mark
 * the slot's state. A TimeStatus of 0 makes a slot open, drawn as chosen when status is 1 and
 * unchosen otherwise; any other TimeStatus draws it struck through on the bg_bukexuan background.
 * Every state sets both backgrounds on each bind, so a reused row does not keep the look of the
 * slot it showed before.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.YY_TimeInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

public class TimeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<YY_TimeInfo> timeInfos;

    public TimeAdapter(Context context, List<YY_TimeInfo> timeInfos) {
        this.inflater = LayoutInflater.from(context);
        this.timeInfos=timeInfos;
    }

    public int getCount() {
        return timeInfos.size();
    }
    public YY_TimeInfo getItem(int position) {
        return timeInfos.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.ca_item, parent, false);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_value);
            holder.layout = (RelativeLayout) ToolsUtils.getAdapterView(convertView, R.id.rl_bg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        YY_TimeInfo info=getItem(position);
        if(info!=null){
            holder.txtName.setText(info.TimeStr);
            // The same text color is used for every state, so only the backgrounds and the
            // strike-through tell the states apart.
            holder.txtName.setTextColor(Color.parseColor("#201e24"));
            if(info.TimeStatus==0){
                // a recycled view may still carry the strike-through of an unavailable slot
                holder.txtName.getPaint().setFlags(holder.txtName.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                if(info.status==1){
                    holder.txtName.setBackgroundResource(R.drawable.bg_yixuan);
                    // A status of 1 marks the chosen slot: a bg_yixuan label on a white row.
                    holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else {
                    holder.txtName.setBackgroundResource(R.drawable.bg_weixuan);
                    holder.layout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
            }else {
                holder.txtName.setBackgroundResource(R.drawable.bg_bukexuan);
                holder.layout.setBackgroundColor(Color.parseColor("#4f98e2"));
                // setFlags replaces the whole flag set, so any other paint flags are dropped and
                // only strike-through and anti-aliasing remain; when this row is reused for an
                // open slot, only the strike-through bit is cleared again.
                holder.txtName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }
        }
        return convertView;
    }

    private static class Holder {
        public TextView txtName;
        public RelativeLayout layout;
    }
}
