/*
 * Shows area names in item_constellation_layout rows and marks which ones are selected. A row
 * counts as selected when its AreaInfo status is 1, and that decides its text color and
 * background. The Context is kept so getView can read colors from resources.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.AreaInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

public class CitySelAdapter extends BaseAdapter {
    private Context context;
    private List<AreaInfo> dicstoryInfos;
    private LayoutInflater inflater;

    public CitySelAdapter(Context context, List<AreaInfo> dicstoryInfos) {
        this.dicstoryInfos = dicstoryInfos;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return dicstoryInfos.size();
    }

    @Override
    public AreaInfo getItem(int position) {
        return dicstoryInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row looks up its single TextView once and stores it in the tag for reuse.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_constellation_layout, parent, false);
            holder.mText = (TextView) ToolsUtils.getAdapterView(convertView, R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AreaInfo info = getItem(position);
        if (info != null) {
            holder.mText.setText(StringUtils.removeAnyTypeStr(info.AreaName));
            // Both branches set the color and the background, so a reused row never keeps the look
            // of the area it showed before. Any status other than 1 draws as unselected.
            if (info.status == 1) {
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
