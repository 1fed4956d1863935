/*
 * Fills ListView rows from fxs_item with YGXX staff records: a photo loaded through xUtils from a
 * fixed server address plus the record's picture path, the name with the title in parentheses, a
 * specialty line and a description. Views are inflated once per row and found again through the
 * Holder stored in the row's tag. The list is held by reference, so getCount and getItem follow
 * the caller's current list.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.BarberDetailsInfo.YGXX;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TechnicianListAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private ImageOptions imageOptions;

    private List<YGXX> ygxxs;

    public TechnicianListAdapter(Context context,List<YGXX> ygxxs) {
        this.mInflater = LayoutInflater.from(context);
        this.ygxxs=ygxxs;
        // Photos are sized to 70 dp squares with 2 dp rounded corners and center-cropped; img_head
        // shows while a photo loads and when the load fails.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px(2))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.img_head)
                .setFailureDrawableId(R.drawable.img_head).build();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, since the ListView attaches rows itself.
            convertView = mInflater.inflate(R.layout.fxs_item, parent, false);
            holder = new Holder();
            holder.imgHead = (RoundedCornerImageView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
            holder.txtSC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_sanchang);
            holder.txtDSC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        YGXX ygxx=this.getItem(position);
        if(ygxx!=null){
           String img=StringUtils.removeAnyTypeStr(ygxx.YGTP);
            // An empty photo path clears the image, so the head drawable set as a background shows
            // and not the photo of the staff member a reused row showed before; it loads nothing.
            if("".equals(img)){
                holder.imgHead.setImageDrawable(null);
                holder.imgHead.setBackgroundResource(R.drawable.head);
            }else {
                x.image().bind(holder.imgHead, "http://203.0.113.10:8081"+img, imageOptions);
            }

            // YGXM "A" and YGZW "B" give "A(B)"; a title read as empty still leaves the
            // parentheses, as "A()".
            holder.txtName.setText(StringUtils.removeAnyTypeStr(ygxx.YGXM)+"("+StringUtils.removeAnyTypeStr(ygxx.YGZW)+")");
            holder.txtSC.setText("擅长："+StringUtils.removeAnyTypeStr(ygxx.SC));
            holder.txtDSC.setText(StringUtils.removeAnyTypeStr(ygxx.JS));
        }

        return convertView;
    }
    @Override
    public int getCount() {
        return ygxxs.size();
    }



    @Override
    public YGXX getItem(int position) {
        // Returns the element type rather than Object, so getView reads the record's fields
        // without a cast.
        return ygxxs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not tied to a particular staff record.
        return position;
    }

    private static class Holder {
        public RoundedCornerImageView imgHead;
        public TextView txtName;
        public TextView txtSC;
        public TextView txtDSC;
    }
}
