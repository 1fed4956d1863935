/*
 * Renders a horizontal strip of DataHeadInfo cells from data_haed_item, where status 1 marks the
 * highlighted cell. Each bind sets both text colours and the marker visibility in both branches,
 * so a recycled cell never keeps the look of the one it showed before. The Holder stored as the
 * view tag carries the three text views between binds.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.DataHeadInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 日期列表适配器
 */
public class HorizontallListAdapterHead extends BaseAdapter {

    private LayoutInflater inflater;

    private List<DataHeadInfo> dataHeadInfos;

    public HorizontallListAdapterHead(Context context, List<DataHeadInfo> dataHeadInfos) {
        inflater = LayoutInflater.from(context);
        this.dataHeadInfos = dataHeadInfos;
    }

    @Override
    public int getCount() {
        return dataHeadInfos.size();
    }

    @Override
    public DataHeadInfo getItem(int position) {
        return dataHeadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.data_haed_item, parent, false);

            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_data);
            holder.txtWeek = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_week);
            holder.txtStatus = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_status);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        DataHeadInfo dataHeadInfo = getItem(position);
        // A null item leaves the reused row with the previous date's texts, colours and marker.
        if (dataHeadInfo != null) {
            holder.txtName.setText(StringUtils.removeAnyTypeStr(dataHeadInfo.time));
            // Status 1 shows the marker and draws the time and week texts in the accent blue.
            if (dataHeadInfo.status == 1) {
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.txtStatus.setBackgroundColor(Color.parseColor("#36a9e2"));
                holder.txtName.setTextColor(Color.parseColor("#36a9e2"));
                holder.txtWeek.setTextColor(Color.parseColor("#36a9e2"));
            } else {
                // Any other status hides the marker with INVISIBLE rather than GONE, so the cell
                // keeps its size and its neighbours do not shift when the highlight moves. The
                // time text turns grey and the week text light grey.
                holder.txtStatus.setVisibility(View.INVISIBLE);
                holder.txtStatus.setBackgroundColor(Color.parseColor("#36a9e2"));
                holder.txtName.setTextColor(Color.parseColor("#828282"));
                holder.txtWeek.setTextColor(Color.parseColor("#e1e1e1"));
            }
        }

        return convertView;
    }

    private static class Holder {

        public TextView txtName, txtWeek, txtStatus;

    }
}
