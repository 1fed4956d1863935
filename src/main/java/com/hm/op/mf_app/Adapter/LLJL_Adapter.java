/*
 * Shows LLJL_Info rows with a rounded thumbnail, MC and a date. A non-empty PIC path is turned
 * into a full URL and loaded asynchronously by the xUtils image loader, using one shared
 * ImageOptions. An empty path shows a local placeholder instead. Rows reuse their views through a
 * Holder kept in the view tag.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.LLJL_Info;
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
 * 浏览集合
 */
public class LLJL_Adapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<LLJL_Info> infos;

    private ImageOptions imageOptions;

    public LLJL_Adapter(Context context, List<LLJL_Info> infos) {
        inflater = LayoutInflater.from(context);
        this.infos = infos;

        // One options object serves all rows: a 70dp square decode size, a 2dp corner radius,
        // centre crop, and the placeholder both while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px(2))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture)
                .setFailureDrawableId(R.drawable.ic_att_picture)
                .build();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public LLJL_Info getItem(int position) {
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
            convertView = inflater.inflate(R.layout.lljl, parent, false);

            holder.imgHead = (RoundedCornerImageView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
            holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_time);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LLJL_Info newsInfo = getItem(position);
        if (newsInfo != null) {

            String tp = StringUtils.removeAnyTypeStr(newsInfo.PIC);
            if ("".equals(tp)) {
                // Setting the placeholder directly also replaces whatever drawable a recycled row
                // was showing.
                holder.imgHead.setImageResource(R.drawable.ic_att_picture);
            } else {
                // The path is appended straight after the port of a fixed server origin, so it
                // must start with "/" for the URL to be well formed. The full URL is logged before
                // binding.
                String imgPath = "http://203.0.113.10:8081" + tp;
                ToolsUtils.showLog("图片", imgPath);
                x.image().bind(holder.imgHead, imgPath, imageOptions);
            }

            holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.MC));
            // LLRQ is used when it is present. Only when it is empty does the row fall back to
            // GZRQ, and either value goes through DateTimeUtil.GetTime.
            if ("".equals(StringUtils.removeAnyTypeStr(newsInfo.LLRQ))) {
                holder.txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.GZRQ)));
            } else {
                holder.txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.LLRQ)));
            }
        }

        return convertView;
    }

    private static class Holder {

        public RoundedCornerImageView imgHead;

        public TextView txtName, txtTime;

    }
}
