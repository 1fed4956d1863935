/*
 * Adapts a list of strings to drop-down rows, marking the row at checkItemPosition with the
 * selected color and a check mark on the right. setCheckItem moves the mark and redraws the list.
 * Rows are reused through a Holder in the view tag.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 下拉菜单的文字选项列表，选中项变色并打勾
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Defaults to 0, so the first option starts checked. -1 or any other out-of-range value leaves
     * every row unchecked.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        // The list is stored by reference, so changes to it appear after notifyDataSetChanged.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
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
            convertView = inflater.inflate(R.layout.item_list_drop_down, parent, false);
            holder.mText = (TextView) ToolsUtils.getAdapterView(convertView, R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.mText.setText(StringUtils.removeAnyTypeStr(getItem(position)));
        if (position == checkItemPosition) {
            holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            // The slots are left, top, right, bottom, so only the right slot gets the check mark.
            holder.mText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_down_checked, 0);
        } else {
            holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            // All slots are cleared because a recycled row may still show the check mark from
            // another position.
            holder.mText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    private static class Holder {
        TextView mText;
    }

}
