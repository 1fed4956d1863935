/*
 * Shows hot-topic posts (QZ_Infor) as rows with the poster's avatar, the title, the body text and
 * the post time. The constructor builds one ImageOptions that every avatar load uses. getView
 * reuses rows through a Holder kept in the row's tag and hands image loading to xUtils' bind,
 * which loads directly into the row's image view.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.QZ_Infor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 热门话题
 */
public class RM_T_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference and read live by getCount and getItem: its size is the row count.
     */
    private List<QZ_Infor> infors;
    private ImageOptions imageOptions;
    public RM_T_Adapter(Context context,List<QZ_Infor> infors){
        inflater=LayoutInflater.from(context);
        this.infors=infors;
        // Avatars are requested at 70dp square, converted to pixels, cropped to fill, with 2dp
        // rounded corners; the same placeholder shows while loading and on failure.
        imageOptions=new ImageOptions.Builder().setSize(DensityUtil.dip2px( 70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px( 2)).setImageScaleType(
                        ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture)
                .build();
    }
    @Override
    public int getCount() {
        return infors.size();
    }

    @Override
    public QZ_Infor getItem(int position) {
        return infors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a post if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The row's views are looked up only when a row is inflated; a recycled row gets its
        // Holder back from the tag.
        if (convertView==null){
            holder=new Holder();
            convertView=inflater.inflate(R.layout.news_item,parent,false);
            holder.imgHead=ToolsUtils.getAdapterView(convertView,R.id.img_head);
            holder.txtName=ToolsUtils.getAdapterView(convertView,R.id.txt_name);
            holder.txtContent=ToolsUtils.getAdapterView(convertView,R.id.txt_dsc);
            holder.txtTime=ToolsUtils.getAdapterView(convertView,R.id.txt_time);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        final QZ_Infor newsInfo=getItem(position);
        if (newsInfo!=null){
            String tp= StringUtils.removeAnyTypeStr(newsInfo.FBRTX);
            // An empty avatar path shows the placeholder and sends no image request.
            if ("".equals(tp)){
                holder.imgHead.setImageResource(R.drawable.ic_att_picture);
            }else{
                // The avatar path is appended to the fixed server prefix and logged before
                // loading.
                String imgPath="http://203.0.113.10:8081"+tp;
                ToolsUtils.showLog("图片",imgPath);
                x.image().bind(holder.imgHead, imgPath, imageOptions);
            }
            // The title field BT goes into txt_name, the body NR into txt_dsc, and FBSJ is
            // formatted by DateTimeUtil.GetTime into txt_time.
            holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.BT));
            holder.txtContent.setText(StringUtils.removeAnyTypeStr(newsInfo.NR));
            holder.txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.FBSJ)));


        }

        return convertView;
    }
    /**
     * Caches a row's four child views so each row is searched only when it is inflated.
     */
    private static class Holder{
        public RoundedCornerImageView imgHead;
        public TextView txtName;//标题
        public TextView txtContent;//内容
        public TextView txtTime;//发布时间
    }
}
