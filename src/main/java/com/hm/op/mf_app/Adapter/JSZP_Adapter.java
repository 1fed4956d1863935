/*
 * Lists JSZP_DetailsInfor items, each row showing ZPMC, a publish time, ZPJS and a nested grid of
 * images. On every bind the comma-separated PICURL is split and handed to a fresh QZ_ImgAdapter
 * for that row's grid, and the grid is hidden when there is nothing to show. Tapping a row starts
 * ZP_DetailsActivity with the whole item as the "obj" extra. Rows are recycled through a Holder
 * kept in the view tag.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.op.mf_app.ActivityUI.Details.ZP_DetailsActivity;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyGridView;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 技师作品
 */
public class JSZP_Adapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<JSZP_DetailsInfor> ygxxs;

    /**
     * Kept so that getView can build the image adapters and the click handlers can start the
     * details screen.
     */
    private Context context;

    private int[] scs;

    private ImageOptions imageOptions;

    public JSZP_Adapter(Context context, List<JSZP_DetailsInfor> ygxxs) {
        inflater = LayoutInflater.from(context);
        this.ygxxs = ygxxs;
        this.context = context;

        scs = ToolsUtils.getScreenSize(context);

        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture)
                .setFailureDrawableId(R.drawable.ic_att_picture)
                .build();
    }

    @Override
    public int getCount() {
        return ygxxs.size();
    }

    @Override
    public JSZP_DetailsInfor getItem(int position) {
        return ygxxs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jszp_item, parent, false);

            holder = new Holder();

            holder.layout = (RelativeLayout) ToolsUtils.getAdapterView(convertView, R.id.lp);
            holder.gridView = (MyGridView) ToolsUtils.getAdapterView(convertView, R.id.grid_file);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_title);
            holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_time);
            holder.txtDSC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_content);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final JSZP_DetailsInfor ygxx = getItem(position);
        if (ygxx != null) {
            String strImgs = StringUtils.removeAnyTypeStr(ygxx.PICURL);
            if ("".equals(strImgs)) {
                holder.gridView.setVisibility(View.GONE);
            } else {
                // String.split drops trailing empty strings, so a field of just "," yields an
                // empty array and falls to the hidden branch, while "a.jpg,b.jpg" gives two
                // images.
                String[] imgs = strImgs.split(",");
                if (imgs != null && imgs.length != 0) {
                    // Building a new adapter on each bind means a recycled row's grid never shows
                    // the previous item's images.
                    QZ_ImgAdapter adapter = new QZ_ImgAdapter(context, imgs);
                    holder.gridView.setAdapter(adapter);
                    holder.gridView.setVisibility(View.VISIBLE);
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
            }

            // The listener is replaced on every bind. It captures the final ygxx, so a tap always
            // opens the item the row currently shows, not the one the row first held.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, ZP_DetailsActivity.class);
                    intent.putExtra("obj", ygxx);
                    context.startActivity(intent);
                }
            });

            holder.txtName.setText(StringUtils.removeAnyTypeStr(ygxx.ZPMC));
            // FBSJ always goes through DateTimeUtil.GetTime, with "发布于：" placed in front.
            holder.txtTime.setText("发布于：" + DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(ygxx.FBSJ)));
            holder.txtDSC.setText(StringUtils.removeAnyTypeStr(ygxx.ZPJS));
        }

        return convertView;
    }

    private static class Holder {

        public TextView txtName;
        public TextView txtTime;
        public TextView txtDSC;
        public RelativeLayout layout;
        public MyGridView gridView;
    }
}
