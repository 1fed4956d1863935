/*
 * Binds a list of TC_DetailsInfor records to ListView rows inflated from tc_item, and keeps a
 * Holder in each row's tag so child views are looked up only when a row is first inflated. Each
 * row shows a name, a description, a ￥-prefixed amount and start and end times formatted through
 * DateTimeUtil.GetTime with a date-only pattern.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.TC_DetailsInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

public class TC_Adapter  extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Year, month and day joined by hyphens, with no time of day; the same pattern formats both
     * the start and the end time.
     */
    private static final String PATTERN_DATETIME = "yyyy-MM-dd";
    private List<TC_DetailsInfor> detailsInfors;

    public TC_Adapter(Context context, List<TC_DetailsInfor> detailsInfors) {
        this.inflater = LayoutInflater.from(context);
        // Only the reference is stored, not a copy, so later changes to the caller's list show up
        // here; a null list makes getCount and getItem throw.
        this.detailsInfors=detailsInfors;
    }

    public int getCount() {
        return detailsInfors.size();
    }

    public TC_DetailsInfor getItem(int position) {
        return detailsInfors.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items before it are inserted
        // or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.tc_item, parent, false);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_title);
            holder.txtContent = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
            holder.txtTimeB = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_b_time);
            holder.txtTimeE = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_e_time);
            holder.txtJiaGe = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_jiage);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        TC_DetailsInfor newsInfo = this.getItem(position);
        // A null item sets no text, so a reused row keeps the values of the record it last showed.
        if(newsInfo!=null){
            holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.TCMC));
            holder.txtContent.setText(StringUtils.removeAnyTypeStr(newsInfo.BZ));
            // The amount is shown exactly as removeAnyTypeStr returns it, with no rounding or
            // decimal padding.
            holder.txtJiaGe.setText("￥" + StringUtils.removeAnyTypeStr(newsInfo.ZJJE));
            holder.txtTimeB.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.KSSJ), PATTERN_DATETIME));
            holder.txtTimeE.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.JSSJ), PATTERN_DATETIME));
        }
        return convertView;
    }

    private static class Holder {
        public TextView txtName;
        public TextView txtContent;
        public TextView txtTimeB;
        public TextView txtTimeE;
        public TextView txtJiaGe;
    }
}
