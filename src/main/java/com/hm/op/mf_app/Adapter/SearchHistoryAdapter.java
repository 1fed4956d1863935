/*
 * Lists SearchHistory entries as single text rows showing each entry's name, reusing rows through
 * a Holder stored in the view tag.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.SearchHistory;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SearchHistory> histories;

    public SearchHistoryAdapter(Context context, List<SearchHistory> histories) {
        inflater = LayoutInflater.from(context);
        // The list is stored by reference, so adding or clearing entries in the caller's list
        // shows after notifyDataSetChanged.
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public SearchHistory getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated only when none is offered for reuse; otherwise the Holder in its tag
        // avoids another view lookup.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.his, parent, false);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SearchHistory history = getItem(position);
        if (history != null) {
            holder.txtName.setText(StringUtils.removeAnyTypeStr(history.name));
        }
        return convertView;
    }

    private static class Holder {
        TextView txtName;
    }

}
