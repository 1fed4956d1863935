/*
 * Lists circle topics (QZ_ZT) as tiles, each showing the topic's name on a background color taken
 * from a fixed palette by position. Tiles reuse their views through a Holder stored in the view's
 * tag.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.QZ_ZT;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

/**
 * 圈子主题
 */
public class QZ_ZT_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<QZ_ZT> qz_Infors;
    /**
     * Hex colors read with Color.parseColor. The seven entries repeat in order, so position 8 uses
     * index 8 % 7 = 1, which is #fdabcd.
     */
    private final String[] colors={"#7ed7ff","#fdabcd","#cbb5fd","#f7d174","#a7f18b","#62d9e7","#caec5e"};
    public QZ_ZT_Adapter(Context context,List<QZ_ZT> qz_Infors){
        inflater=LayoutInflater.from(context);
        this.qz_Infors=qz_Infors;
    }

    @Override
    public int getCount() {
        return qz_Infors.size();
    }

    @Override
    public QZ_ZT getItem(int position) {
        return qz_Infors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a topic if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView=inflater.inflate(R.layout.zt_item,parent,false);
            holder.txtName=ToolsUtils.getAdapterView(convertView,R.id.txt_name);
            holder.layout=ToolsUtils.getAdapterView(convertView,R.id.l);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        final QZ_ZT newsInfo=getItem(position);
        // A null topic writes nothing, so a recycled tile keeps its last name and color.
        if (newsInfo!=null){
            holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.NAME));
            // 颜色按位置循环使用
            holder.layout.setBackgroundColor(Color.parseColor(colors[position % colors.length]));
        }

        return convertView;
    }
    private static class Holder{
        public TextView txtName;
        public RelativeLayout layout;
    }
}
