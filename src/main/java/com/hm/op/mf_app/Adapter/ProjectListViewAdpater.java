/*
 * Binds a list of ProjectIntro records to item views, one per record in list order. The
 * constructor builds one ImageOptions that every picture load shares. getView reuses recycled
 * views through a Holder kept in the view's tag, then fills in the picture, name, the two prices
 * and the sold count from the record. The list is kept by reference and read live, so the owner
 * must call notifyDataSetChanged after changing it.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.ProjectInfor.ProjectIntro;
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
 * 项目列表
 */
public class ProjectListViewAdpater extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference and not copied: its size is the item count and its order is the display
     * order.
     */
    private List<ProjectIntro> xmxxs;
    private ImageOptions imageOptions;
    /**
     * "0.0" keeps one decimal and at least one integer digit: 12.34 becomes "12.3" and 0.5 becomes
     * "0.5".
     */
    private final DecimalFormat df = new DecimalFormat("0.0");//价格保留一位小数
    public ProjectListViewAdpater(Context context,List<ProjectIntro> xmxxs){
        inflater=LayoutInflater.from(context);
        this.xmxxs=xmxxs;
        // Pictures are requested at 70dp square, converted to pixels for this screen, cropped to
        // fill, with 2dp rounded corners. One placeholder drawable shows both while loading and on
        // failure.
        imageOptions=new ImageOptions.Builder().setSize(DensityUtil.dip2px( 70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px( 2)).setImageScaleType(
                        ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture)
                .build();
    }
    @Override
    public int getCount() {
        return xmxxs.size();
    }

    @Override
    public ProjectIntro getItem(int position) {
        return xmxxs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.peoject_grid_item,parent,false);
            holder=new Holder();
            holder.txtYuanJia= ToolsUtils.getAdapterView(convertView,R.id.txt_yuanjia);
            holder.txtXianJia= ToolsUtils.getAdapterView(convertView,R.id.txt_xianjia);
            // The strike-through is set once, when the view is inflated, and the paint keeps it
            // through recycling. ANTI_ALIAS_FLAG is included because setFlags replaces the whole
            // flag set rather than adding to it.
            holder.txtYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.imgHead=ToolsUtils.getAdapterView(convertView,R.id.img_head);
            holder.txtName=ToolsUtils.getAdapterView(convertView,R.id.txt_name);
            holder.txtYiShou=ToolsUtils.getAdapterView(convertView,R.id.txt_yishou);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        ProjectIntro xmxx=getItem(position);
        // For a null record nothing is written, so a reused view keeps the content it showed last.
        if (xmxx!=null){
            String tp= StringUtils.removeAnyTypeStr(xmxx.XMTP);
            // An empty picture path clears the image, so the placeholder shows and not the picture
            // of the project a reused row showed before, and sends no image request.
            if ("".equals(tp)){
                holder.imgHead.setImageDrawable(null);
                holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
            }else{
                // A non-empty path is appended to the fixed server prefix, and xUtils loads it
                // into the view with the shared options.
                x.image().bind(holder.imgHead,"http://203.0.113.10:8081"+tp,imageOptions);
            }
            holder.txtName.setText(StringUtils.removeAnyTypeStr(xmxx.XMMC));
            // Prices show only when SFGKJG parses to 1; an empty or non-numeric price reads as 0.
            // Both branches write both price views, so a recycled row never keeps another item's
            // prices.
            if (StringUtils.removeNullToInt(StringUtils.removeAnyTypeStr(xmxx.SFGKJG)) == 1){
                holder.txtYuanJia.setText("￥"+df.format(StringUtils.removeNullToDouble(xmxx.DJ)));
                holder.txtXianJia.setText("￥"+df.format(StringUtils.removeNullToDouble(xmxx.YHJG)));
            }else{
                holder.txtYuanJia.setText("价格未公开");
                holder.txtXianJia.setText("");
            }
            // XFCS is read as an int only to choose the branch. A value of -1 shows 暂无, and
            // anything from 0 upward shows 已售 followed by XFCS's own text.
            int ys= StringUtils.removeNullToInt(xmxx.XFCS);
            if (ys<0){
                holder.txtYiShou.setText("暂无");
            }else{
                holder.txtYiShou.setText("已售"+StringUtils.removeAnyTypeStr(xmxx.XFCS));
            }
        }
        return convertView;
    }
    /**
     * Caches an item view's children so each view is searched only when it is first inflated.
     */
    private static class Holder{
        public TextView txtName;//名称
        public TextView txtYuanJia;//原价
        public TextView txtXianJia;//现价
        public TextView txtYiShou;//已售
        public RoundedCornerImageView imgHead;//头像
    }
}
