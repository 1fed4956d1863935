/*
 * Adapts a list of DicstoryInfo entries to drop-down rows that show each ZDMC, with one row drawn
 * as selected. The caller moves the selection with setCheckItem, which redraws the list. getView
 * reuses rows through a Holder kept in the view tag.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.DicstoryInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 下拉菜单的区域列表，显示ZDMC，选中项变色并换底色
 */
public class GirdDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<DicstoryInfo> dicstoryInfos;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row shows as selected until setCheckItem is called. A position
     * outside the list marks no row.
     */
    private int checkItemPosition = 0;

    public GirdDropDownAdapter(Context context, List<DicstoryInfo> dicstoryInfos) {
        this.context = context;
        // The list is stored, not copied, so later changes to it show once notifyDataSetChanged is
        // called.
        this.dicstoryInfos = dicstoryInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dicstoryInfos.size();
    }

    @Override
    public DicstoryInfo getItem(int position) {
        return dicstoryInfos.get(position);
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
            convertView = inflater.inflate(R.layout.item_default_drop_down, parent, false);
            holder.mText = (TextView) ToolsUtils.getAdapterView(convertView, R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DicstoryInfo info = getItem(position);
        if (info != null) {
            holder.mText.setText(StringUtils.removeAnyTypeStr(info.ZDMC));
            // Both branches set color and background, because a recycled row may still carry the
            // other state.
            if (position == checkItemPosition) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                holder.mText.setBackgroundResource(R.drawable.check_bg);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setBackgroundResource(R.drawable.uncheck_bg);
            }
        }
        return convertView;
    }

    private static class Holder {
        TextView mText;
    }

}
