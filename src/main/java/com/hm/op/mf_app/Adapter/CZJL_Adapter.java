/*
 * Binds recharge records to czjl_item rows, reusing recycled rows through a Holder stored in the
 * view tag. Each row shows three amounts prefixed with ￥ and a time formatted by
 * DateTimeUtil.GetTime.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.CZJL_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 *
 */
public class CZJL_Adapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's list by reference.
     */
    private List<CZJL_Info> czjl_Infos = new ArrayList<CZJL_Info>();
    private LayoutInflater inflater;

    public CZJL_Adapter(Context context, List<CZJL_Info> czjl_Infos) {
        inflater = LayoutInflater.from(context);
        this.czjl_Infos = czjl_Infos;
    }

    @Override
    public int getCount() {
        return czjl_Infos.size();
    }

    @Override
    public CZJL_Info getItem(int position) {
        return czjl_Infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are looked up only when a row is inflated, and a reused row takes them from its
        // tag. The Holder names do not match the ids they hold; for example, txtYF holds txt_fwsj,
        // which shows the time.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.czjl_item, parent, false);
            holder.txtDMMC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dmmc);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_fwmc);
            holder.txtDSC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_yysj);
            holder.txtYF = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_fwsj);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //填充数据
        CZJL_Info billInfo = getItem(position);
        if (billInfo != null) {
            // SFJE, SJDZJE and KNYE each get a ￥ prefix and fill the first three text views in
            // that order.
            holder.txtDMMC.setText("￥" + StringUtils.removeAnyTypeStr(billInfo.SFJE));
            holder.txtName.setText("￥" + StringUtils.removeAnyTypeStr(billInfo.SJDZJE));
            holder.txtDSC.setText("￥" + StringUtils.removeAnyTypeStr(billInfo.KNYE));
            String time = StringUtils.removeAnyTypeStr(billInfo.CZRQ);
            // Unlike the bills list, this time always goes through GetTime, with no check for "(".
            holder.txtYF.setText(DateTimeUtil.GetTime(time));
        }
        return convertView;
    }

    private static class Holder {
        public TextView txtDMMC;
        public TextView txtName;
        public TextView txtDSC;
        public TextView txtYF;
    }
}
