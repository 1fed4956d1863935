/*
 * Binds Barber entries to cat_item rows that show a store's name, address, distance, rating, visit
 * count and image. Rows are reused through a Holder in the view tag. Every bound row loads its
 * image from the server prefix plus StoreIMG, using one ImageOptions built in the constructor.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.Barber;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 品类列表适配器
 */
public class CategoryListAdpater extends BaseAdapter {
    private List<Barber> barbers;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private DecimalFormat df = new DecimalFormat("###.00");

    public CategoryListAdpater(Context context, List<Barber> barbers) {
        inflater = LayoutInflater.from(context);
        this.barbers = barbers;
        // Images are 70dp square and center-cropped with a 10dp corner radius, and no_img_new
        // shows while loading and on failure.
        imageOptions = new ImageOptions.Builder().
                setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px(10)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.no_img_new).setFailureDrawableId(R.drawable.no_img_new).build();
    }

    @Override
    public int getCount() {
        return barbers.size();
    }

    @Override
    public Barber getItem(int position) {
        return barbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up once per inflated row and read back from the tag afterwards.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.cat_item, parent, false);
            holder.imgHead = (RoundedCornerImageView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
            holder.txtAddress = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_address);
            holder.txtHaoPing = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_haoping);
            holder.txtJuLi = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_juli);
            holder.txtPingFeng = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_pingfen);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //填充数据
        Barber barber = getItem(position);
        if (barber != null) {
            holder.txtName.setText(StringUtils.removeAnyTypeStr(barber.StoreName));
            holder.txtAddress.setText(StringUtils.removeAnyTypeStr(barber.StoreAddress));
            //距离
            String jl = StringUtils.removeAnyTypeStr(barber.JL);
            // An empty JL shows 未知. Otherwise the value gets a km suffix, so "1.2" shows as
            // "1.2km".
            if (!"".equals(jl)) holder.txtJuLi.setText(jl + "km");
            else holder.txtJuLi.setText("未知");
            //好评
            double haop = StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(barber.MDXJ));
            // MDXJ is read as a double. A value below zero shows 暂无; otherwise the double's own
            // string is used, so 95 shows as "95.0%好评".
            if (haop < 0)
                holder.txtHaoPing.setText("暂无");
            else
                holder.txtHaoPing.setText(haop + "%好评");
            //消费次数
            int pf = StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(barber.XFCS));
            // XFCS is read as an int. Zero or less empties the text, so a reused row keeps no old
            // count; 12 shows as "12次".
            if (pf <= 0)
                holder.txtPingFeng.setText("");
            else
                holder.txtPingFeng.setText(pf + "次");

            // The image is bound on every bind with no check for an empty StoreIMG, unlike the
            // other adapters here.
            x.image().bind(holder.imgHead, "http://203.0.113.10:8081" + StringUtils.removeAnyTypeStr(barber.StoreIMG), imageOptions);
        }
        return convertView;
    }

    private static class Holder {
        public RoundedCornerImageView imgHead;
        public TextView txtName;
        public TextView txtAddress;
        public TextView txtJuLi;
        public TextView txtPingFeng;
        public TextView txtHaoPing;
    }
}
