package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.SelYHQ;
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
 * Fills coupon rows the same way as SelFKYHQ_ListAdapter, but without a selection mark.
 */
public class SelYHQ_ListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private List<SelYHQ> infors;

    public SelYHQ_ListAdapter(Context context, List<SelYHQ> infors) {
        // The list is kept by reference, not copied, so changes to it appear once
        // notifyDataSetChanged is called.
        this.infors=infors;
        // Cache the LayoutInflate to avoid asking for a new one each time.
        this.inflater = LayoutInflater.from(context);
        // Built once and shared by every bind: an 80dp square with 2dp corners, using the same
        // placeholder while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(2))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture)
                .setFailureDrawableId(R.drawable.ic_att_picture).build();
    }

    public int getCount() {
        return infors.size();
    }
    public SelYHQ getItem(int position) {
        return infors.get(position);
    }
    /**
     * The position doubles as the id, so ids are not stable across reordering.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.selyhq_item, parent, false);
            holder.imgHead = (RoundedCornerImageView)ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtJE = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_je);
            holder.txtXE = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_xe);
            holder.txtDSC = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
            holder.txtTime = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SelYHQ newsInfo = this.getItem(position);
        if(newsInfo!=null){
            String tp=StringUtils.removeAnyTypeStr(newsInfo.PICLJ);
            // An empty picture path clears the image, so the placeholder background shows and not
            // the picture of the coupon a reused row showed before, and skips the load.
            if("".equals(tp)){
                holder.imgHead.setImageDrawable(null);
                holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
            }else {
                String imgPath="http://203.0.113.10:8081"+tp;
                ToolsUtils.showLog("优惠券图片", imgPath);
                x.image().bind(holder.imgHead,imgPath,imageOptions);
            }

            // Concatenating with "" passes a String, so setText never treats the amount as a
            // resource id.
            holder.txtJE.setText(newsInfo.YHQME + "");
            // Only "DM" coupons show the store name. Any other type, including an empty one, shows
            // the platform label.
            if("DM".equals(StringUtils.removeAnyTypeStr(newsInfo.YHQLX))){
                holder.txtXE.setText(newsInfo.DMMC+"");
            }else {
                holder.txtXE.setText("平台优惠券");
            }
            holder.txtDSC.setText(StringUtils.removeAnyTypeStr(newsInfo.YHQMC));
            holder.txtTime.setText("到期时间："+ DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.DQSJ)));

        }
        return convertView;
    }

    private static class ViewHolder {
        public RoundedCornerImageView imgHead;
        public TextView txtJE;
        public TextView txtXE;
        public TextView txtDSC;
        public TextView txtTime;
    }
}
