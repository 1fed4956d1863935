/*
 * Fills rows from hyk_item with DMMC, HYKMC, the KNYE amount and a discount note built from three
 * rates. Each rate is multiplied by ten into "折" notation and formatted with one decimal place. A
 * result of ten or more reads as no discount. Rows are reused through the Holder stored in the
 * view tag, and every bind rewrites all four texts.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.HYK_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的 卡
 */
public class HYK_Adapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<HYK_Info> infos;

    /**
     * The pattern "#.0" always prints one decimal and drops a leading zero, so 8.5 prints "8.5"
     * and 0.5 prints ".5".
     */
    private final DecimalFormat df = new DecimalFormat("#.0");

    public HYK_Adapter(Context context, List<HYK_Info> infos) {
        inflater = LayoutInflater.from(context);
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public HYK_Info getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.hyk_item, parent, false);

            holder.txtDMMC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dmmc);
            holder.txtHYKMC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_hykmc);
            holder.txtYUE = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_hykye);
            holder.txtZksm = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_zksm);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HYK_Info newsInfo = getItem(position);
        if (newsInfo != null) {
            holder.txtDMMC.setText(StringUtils.removeAnyTypeStr(newsInfo.DMMC));
            holder.txtHYKMC.setText(StringUtils.removeAnyTypeStr(newsInfo.HYKMC));
            double ye = newsInfo.KNYE;
            // Zero and negative amounts both show "0", while an amount of 12.34 shows "12.3".
            if (ye > 0) {
                holder.txtYUE.setText(df.format(ye));
            } else {
                holder.txtYUE.setText("0");
            }

            String msg = "折扣说明：";
            // For example, DXZK 0.85 becomes 8.5 and appends "大项8.5折、", while DXZK 1.0 becomes 10
            // and appends "大项不打折、". The two checks below follow the same rule.
            double dxzk = newsInfo.DXZK * 10;
            if (dxzk >= 10) {
                msg = msg + "大项不打折、";
            } else {
                msg = msg + "大项" + df.format(dxzk) + "折、";
            }

            double xxzk = newsInfo.XXZK * 10;
            if (xxzk >= 10) {
                msg = msg + "小项不打折、";
            } else {
                msg = msg + "小项" + df.format(xxzk) + "折、";
            }

            double cpzk = newsInfo.CPZK * 10;
            if (cpzk >= 10) {
                msg = msg + "产品不打折。";
            } else {
                msg = msg + "产品" + df.format(cpzk) + "折。";
            }

            // When none of the three rates gives a discount, the whole sentence built above is
            // replaced by a single note.
            if (dxzk >= 10 && xxzk >= 10 && cpzk >= 10) {
                msg = "折扣说明：此卡不支持打折！";
            }

            holder.txtZksm.setText(msg);
        }

        return convertView;
    }

    private static class Holder {

        public TextView txtDMMC, txtHYKMC, txtYUE, txtZksm;

    }
}
