/*
 * Binds store offer records to news_item rows that show a picture, title, text and validity range.
 * Rows are reused through a Holder kept in the view tag. Non-empty picture paths load through the
 * xUtils image loader with one ImageOptions built in the constructor.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.DMYH_Info;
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
 * 店面优惠
 *
 */
public class DMYH_Adapter extends BaseAdapter {
    private List<DMYH_Info> dmyh_Infos;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;

    public DMYH_Adapter(Context context, List<DMYH_Info> dmyh_Infos) {
        inflater = LayoutInflater.from(context);
        this.dmyh_Infos = dmyh_Infos;
        // Every load is 70dp square and center-cropped with a 2dp corner radius, and
        // ic_att_picture shows while loading and on failure.
        imageOptions = new ImageOptions.Builder().
                setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px(2)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture).build();
    }


    @Override
    public int getCount() {
        // The count and the items come straight from the list given to the constructor, which is
        // kept by reference.
        return dmyh_Infos.size();
    }

    @Override
    public DMYH_Info getItem(int position) {
        return dmyh_Infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row's views are found once and stored in the Holder tag; reused rows read them
        // from it.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.news_item, parent, false);
            holder.imgHead = (RoundedCornerImageView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
            holder.txtContent = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
            holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //填充数据
        DMYH_Info newsInfo = getItem(position);
        if (newsInfo != null) {
            String tp = StringUtils.removeAnyTypeStr(newsInfo.PICURL);
            if ("".equals(tp)) {
                // An empty PICURL clears the image, so the placeholder background shows and not the
                // picture of the offer a reused row showed before. A non-empty one is appended to
                // the server prefix and loaded.
                holder.imgHead.setImageDrawable(null);
                holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
            } else {
                String imgPath = "http://203.0.113.10:8081" + tp;
                // Logs the full image URL before binding.
                ToolsUtils.showLog("店面优惠图片",imgPath);
                x.image().bind(holder.imgHead, imgPath, imageOptions);
            }
            holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.BT));
            holder.txtContent.setText(StringUtils.removeAnyTypeStr(newsInfo.XCNR));
            // KSSJ and JSSJ are each formatted as yyyy-MM-dd and joined with 至, so the range reads
            // as start date 至 end date on one line.
            holder.txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.KSSJ),"yyyy-MM-dd") + " 至 " +
                            DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.JSSJ),"yyyy-MM-dd")
            );
        }

        return convertView;
    }

    private static class Holder {
        public RoundedCornerImageView imgHead;
        public TextView txtName;
        public TextView txtContent;
        public TextView txtTime;
    }
}
