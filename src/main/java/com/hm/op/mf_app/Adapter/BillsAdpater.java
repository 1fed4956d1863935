/*
 * Binds a list of bill records to list rows, inflating one bill_item layout per new row and
 * reusing recycled rows through a Holder kept in the view tag. getView fills in the image, store
 * name, title, time and two amounts, and shows the evaluate button only for unrated bills. Taps on
 * the row, the store name and that button go to the BillInterface given at construction, which
 * receives the row's BillInfo. The adapter keeps the caller's list by reference, so later changes
 * to that list appear after notifyDataSetChanged.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.BillInfo;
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
 * 消费记录
 *
 */
public class BillsAdpater extends BaseAdapter {
    private List<BillInfo> billInfos;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private BillInterface billInterface;

    public BillsAdpater(Context context, List<BillInfo> billInfos, BillInterface billInterface) {
        this.billInfos = billInfos;
        this.billInterface = billInterface;
        inflater = LayoutInflater.from(context);
        // One option set is shared by every image load: 70dp square, 2dp corner radius,
        // center-cropped, with ic_att_picture shown while loading and on failure.
        imageOptions = new ImageOptions.Builder().
                setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
                .setRadius(DensityUtil.dip2px(2)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture).build();
    }

    @Override
    public int getCount() {
        return billInfos.size();
    }

    @Override
    public BillInfo getItem(int position) {
        return billInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items are inserted or removed ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row, so its child views are looked up once and kept in a
        // Holder set as the tag; reused rows skip the lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.bill_item, parent, false);
            holder.imgHead = (RoundedCornerImageView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
            holder.txtDMMC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_category_name);
            holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_title);
            holder.txtDSC = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
            holder.txtYF = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_yuanjia);
            // The original amount is struck through once per inflated view, because the paint
            // stays with the view when the row is reused.
            holder.txtYF.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtSF = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_xianjia);
            holder.btnPJ = (Button) ToolsUtils.getAdapterView(convertView, R.id.btn_pingjia);
            holder.layout = (RelativeLayout) ToolsUtils.getAdapterView(convertView, R.id.two);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 填充数据
        final BillInfo billInfo = getItem(position);
        if (billInfo != null) {
            String tp = StringUtils.removeAnyTypeStr(billInfo.TP);
            // An empty TP sets the placeholder directly. Otherwise the path is appended to the
            // server prefix and loaded with the shared options.
            if ("".equals(tp)) {
                holder.imgHead.setImageResource(R.drawable.ic_att_picture);
            } else {
                String imgPath = "http://203.0.113.10:8081" + tp;
                ToolsUtils.showLog("商情速递图片",imgPath);
                x.image().bind(holder.imgHead, imgPath, imageOptions);
            }
            holder.txtDMMC.setText(StringUtils.removeAnyTypeStr(billInfo.StoreName));
            holder.txtName.setText(StringUtils.removeAnyTypeStr(billInfo.MC));
            String time = StringUtils.removeAnyTypeStr(billInfo.XFRQ);
            // A time containing "(" goes through DateTimeUtil.GetTime before display; any other
            // string is shown as received.
            if (time.contains("("))
            {
                holder.txtDSC.setText(DateTimeUtil.GetTime(time));
            } else {
                holder.txtDSC.setText(time);
            }
            holder.txtYF.setText("￥" + StringUtils.removeAnyTypeStr(billInfo.YSJE));
            holder.txtSF.setText("￥" + StringUtils.removeAnyTypeStr(billInfo.SSJE));
            // SFPJ 0 shows the evaluate button. Any other value hides it with GONE, so it takes no
            // space in the row.
            if (billInfo.SFPJ == 0) {
                holder.btnPJ.setVisibility(View.VISIBLE);
            } else {
                holder.btnPJ.setVisibility(View.GONE);
            }
            // Listeners are set on every bind, not only on inflation, so a recycled row calls back
            // with the BillInfo it now shows and not the one it held before.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billInterface.billDetails(billInfo);
                }
            });
            holder.txtDMMC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billInterface.dmDetails(billInfo);
                }
            });
            holder.btnPJ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billInterface.pj(billInfo);
                }
            });
        }
        return convertView;
    }

    private static class Holder {
        public RoundedCornerImageView imgHead;
        public TextView txtDMMC;
        public TextView txtName;
        public TextView txtDSC;
        public TextView txtYF;
        public TextView txtSF;
        public Button btnPJ;
        public RelativeLayout layout;
    }


    /**
     * 接口
     */
    public interface BillInterface {
        /**
         * Receives the row's BillInfo when its store name is tapped.
         */
        void dmDetails(BillInfo billInfo);

        /**
         * Receives the row's BillInfo when the row layout is tapped.
         */
        void billDetails(BillInfo billInfo);

        /**
         * Receives the row's BillInfo when the evaluate button, visible only for SFPJ 0, is
         * tapped.
         */
        void pj(BillInfo billInfo);
    }

}
