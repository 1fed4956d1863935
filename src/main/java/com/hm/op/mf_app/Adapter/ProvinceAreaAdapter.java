/*
 * Shows a list of AreaInfo records, one row per area with its name. The constructor keeps the
 * caller's list by reference, getCount and getItem read that list live, and getView reuses
 * recycled rows through a Holder kept in the row's tag.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表
 */
public class ProvinceAreaAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The empty list this field starts with is always replaced in the constructor, so the adapter
     * reads only the list the caller passed in.
     */
    private List<AreaInfo> areaInfos=new ArrayList<>();
    public ProvinceAreaAdapter(Context context,List<AreaInfo> areaInfos){
        inflater=LayoutInflater.from(context);
        this.areaInfos=areaInfos;
    }
    @Override
    public int getCount() {
        return areaInfos.size();
    }

    @Override
    public AreaInfo getItem(int position) {
        return areaInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an area if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated and its name view looked up only when there is no view to recycle; a
        // recycled row gets its Holder back from the tag.
        if (convertView==null){
            holder=new Holder();
            convertView=inflater.inflate(R.layout.area_item,parent,false);
            holder.txtName=ToolsUtils.getAdapterView(convertView,R.id.txt_name);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        AreaInfo billInfo=getItem(position);
        // A null entry writes nothing, so a recycled row keeps the name it showed before.
        if (billInfo!=null){
            holder.txtName.setText(StringUtils.removeAnyTypeStr(billInfo.AreaName));
        }
        return convertView;
    }

    private static class Holder{
        public TextView txtName;
    }
}
