/*
 * Binds IndexHotProject entries to grid cells from index_grid_item, showing name, description, two
 * prices, distance and sold count. A new cell has its views looked up once and kept in a Holder
 * tag. Every later bind only rewrites text, so anything set while the cell is created stays on
 * that view for as long as it is reused.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.IndexHotProject;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 热门项目
 */
public class IndexGridViewAdpater extends BaseAdapter {

    private LayoutInflater inflater;

    private List<IndexHotProject> barbers;

    public IndexGridViewAdpater(Context context, List<IndexHotProject> barbers) {
        inflater = LayoutInflater.from(context);
        this.barbers = barbers;
    }

    @Override
    public int getCount() {
        return barbers.size();
    }

    @Override
    public IndexHotProject getItem(int position) {
        return barbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.index_grid_item, parent, false);

            holder = new Holder();

            holder.imgHead = (TextView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtYuanJia = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_yuanjia);
            // setFlags replaces the paint's whole flag set, so anti-aliasing is passed along with
            // the strike-through. This happens once at creation because the reused view keeps its
            // paint flags across binds.
            holder.txtYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_barber_name);
            holder.txtXianJia = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_xianjia);
            holder.txtDsc = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
            holder.txtJuLi = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_juli);
            holder.txtYiSou = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_yishou);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        IndexHotProject barber = getItem(position);
        if (barber != null) {

            String imgPath = StringUtils.removeAnyTypeStr(barber.cptp);
            // An empty cptp path gives the cell the placeholder drawable as its background.
            if ("".equals(imgPath)) {
                holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
            }

            holder.txtName.setText(StringUtils.removeAnyTypeStr(barber.cpmc));
            holder.txtDsc.setText(StringUtils.removeAnyTypeStr(barber.cpjs));
            // Both prices get a "￥ " prefix and are shown as received, so any number formatting
            // comes from the source values.
            holder.txtYuanJia.setText("￥ " + StringUtils.removeAnyTypeStr(barber.cpyj));
            holder.txtXianJia.setText("￥ " + StringUtils.removeAnyTypeStr(barber.cpxj));
            // The distance gets a "km" suffix, so 1.2 shows as "1.2km".
            holder.txtJuLi.setText(StringUtils.removeAnyTypeStr(barber.jl) + "km");

            String ys = StringUtils.removeAnyTypeStr(barber.ys);
            // An empty ys shows "暂無" is not used; it shows "暂无". Otherwise "已售" is prepended, so
            // 35 shows as "已售35".
            if ("".equals(ys)) {
                holder.txtYiSou.setText("暂无");
            } else {
                holder.txtYiSou.setText("已售" + ys);
            }
        }
        return convertView;
    }

    private static class Holder {
        public TextView imgHead;
        public TextView txtName;
        public TextView txtDsc;
        public TextView txtYuanJia;
        public TextView txtXianJia;
        public TextView txtJuLi;
        public TextView txtYiSou;
    }
}
