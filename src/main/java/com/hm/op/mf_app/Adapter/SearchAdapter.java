package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.SearchInfor;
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
 * Lists search results of mixed kinds. Each row's LX code picks the type label and whether a price
 * is shown.
 */
public class SearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private List<SearchInfor> infors;
    /**
     * Always prints two decimals and at least one integer digit, rounded half-even, with no
     * grouping separator. For example, 12.5 becomes "12.50", 0.5 "0.50" and 1234.567 "1234.57".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public SearchAdapter(Context context, List<SearchInfor> infors) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so changes to it appear once
        // notifyDataSetChanged is called.
        this.infors = infors;
        // Built once and shared by every image bind: a 70dp square with 10dp corners, using the
        // same placeholder while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px(10))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture)
                .setFailureDrawableId(R.drawable.ic_att_picture).build();
    }

    public int getCount() {
        return infors.size();
    }

    public SearchInfor getItem(int position) {
        return infors.get(position);
    }

    /**
     * The position doubles as the id, so an id does not follow its item when the list is
     * reordered.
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
            convertView = inflater.inflate(R.layout.search_item, parent, false);
            holder.imgHead = (RoundedCornerImageView)ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
            holder.txtJS = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_address);
            holder.txtJG = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_haoping);
            holder.txtLX = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_juli);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchInfor barber=this.getItem(position);
        if(barber!=null) {
            holder.txtName.setText(StringUtils.removeAnyTypeStr(barber.NAME));
            String img=StringUtils.removeAnyTypeStr(barber.PIC);
            // An empty picture path skips the network load and shows the layout's placeholder, not
            // the picture of the result a reused row showed before.
            if(!"".equals(img)) {
                x.image().bind(holder.imgHead, "http://203.0.113.10:8081"+img, imageOptions);
            }else {
                holder.imgHead.setImageResource(R.drawable.ic_att_picture);
            }

            holder.txtJS.setText(StringUtils.removeAnyTypeStr(barber.JS));
            String lx=StringUtils.removeAnyTypeStr(barber.LX);
            String strLx="";
            // Each known type sets the price visibility itself, because a recycled row may still
            // carry the visibility of an earlier type.
            if("DM".equals(lx)){
                strLx="店面";
                holder.txtJG.setVisibility(View.GONE);
            }else if("FW".equals(lx)){
                holder.txtJG.setVisibility(View.VISIBLE);
                strLx="项目";
                String jg=StringUtils.removeAnyTypeStr(barber.JG);
                // A non-empty price that is not a number reads as 0.
                if(!"".equals(jg)){
                    holder.txtJG.setText("￥"+df.format(StringUtils.removeNullToDouble(jg)));
                }else {
                    // Clearing the text keeps an earlier row's price from showing through on a
                    // recycled view.
                    holder.txtJG.setText("");
                }
            }else if("CP".equals(lx)){
                holder.txtJG.setVisibility(View.VISIBLE);
                strLx="商品";
                String jg=StringUtils.removeAnyTypeStr(barber.JG);
                if(!"".equals(jg)){
                    holder.txtJG.setText("￥"+df.format(StringUtils.removeNullToDouble(jg)));
                }else {
                    holder.txtJG.setText("");
                }
            }else if("JS".equals(lx)){
                strLx="技师";
                holder.txtJG.setVisibility(View.GONE);
            }

            // An LX outside the four known codes leaves the type label empty.
            holder.txtLX.setText(strLx);
        }
        return convertView;
    }

    private static class ViewHolder {
        public RoundedCornerImageView imgHead;
        public TextView txtName;
        public TextView txtJS;
        public TextView txtJG;
        public TextView txtLX;
    }
}
