/*
 * Binds a list of YHQ_Infor coupon records into yhq_item rows, reusing each row's child views
 * through a Holder kept as the view tag. getView fills in the picture, two amount fields, a
 * description, the validity period and an optional store name. It chooses the button image from
 * LYZT. A button tap is passed to the YHQ callback only while LYZT is 0. The list is held by
 * reference and read on every getCount and getItem call.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.YHQ_Infor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class YHQ_ListAdapter extends BaseAdapter{

	private List<YHQ_Infor> infors;
	private LayoutInflater inflater;
	private ImageOptions imageOptions;
	private YHQ yhq;
	
	public YHQ_ListAdapter(Context context, List<YHQ_Infor> infors,YHQ yhq){
		this.infors = infors;
		inflater = LayoutInflater.from(context);
		// Pictures are requested at 80dp square, converted to pixels, with a 2dp corner radius,
		// centre crop and the same placeholder for loading and failure.
		imageOptions = new ImageOptions.Builder()
		.setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
		.setRadius(DensityUtil.dip2px(2))
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
		.setLoadingDrawableId(R.drawable.ic_att_picture)
		.setFailureDrawableId(R.drawable.ic_att_picture)
		.build();
		this.yhq = yhq;
	}
	
	@Override
	public int getCount() {
		return infors.size();
	}

	@Override
	public YHQ_Infor getItem(int position) {
		return infors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup happen only when no recycled view is passed in. Otherwise the
		// Holder comes back from the tag.
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yhq_item, parent,false);
			holder.imgHead  = (RoundedCornerImageView)ToolsUtils.getAdapterView(convertView, R.id.img_head);
 			holder.txtJE = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_je);
 			holder.txtXE = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_xe);
 			holder.txtDSC = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
 			holder.btnLQ = (ImageView)ToolsUtils.getAdapterView(convertView, R.id.btn_lq);
 			holder.txtDMMC = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_dmmc);
 			holder.txtTime = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_time);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		final YHQ_Infor newsInfo = getItem(position);
		if(newsInfo != null){
 			
 			String tp = StringUtils.removeAnyTypeStr(newsInfo.PICLJ);
			if("".equals(tp)){
				// The image is cleared so a reused row shows the placeholder, not another coupon's picture.
				holder.imgHead.setImageDrawable(null);
				holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
			}else{
				// The non-empty path is appended to the fixed server address and loaded
				// asynchronously with imageOptions.
				String imgPath = "http://203.0.113.10:8081" + tp;
				ToolsUtils.showLog("优惠券图片", imgPath);
				x.image().bind(holder.imgHead, imgPath, imageOptions);
			}
			// Both amount fields are turned into text by concatenating them with an empty string.
			holder.txtJE.setText(newsInfo.YHQMZ+"");
			holder.txtXE.setText(newsInfo.YHQXE+"");
			holder.txtDSC.setText(StringUtils.removeAnyTypeStr(newsInfo.YHHDSM));
			// Start and end times are formatted separately by GetTime's default pattern and joined
			// by a separator.
			holder.txtTime.setText(
				DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.KSSJ))+" 至 "+
				DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.JSSJ))
			);
			// LYZT equal to 1 selects one button image, and any other value selects the other.
			if(1 == newsInfo.LYZT)
				holder.btnLQ.setImageResource(R.drawable.btn_ylq);
			else{
				holder.btnLQ.setImageResource(R.drawable.btn_lq);
			}
			// The store name is hidden when either DMBH or StoreName is empty after normalising.
			// Otherwise it is made visible again, because a recycled row may have been hidden for
			// an earlier coupon.
			if("".equals(StringUtils.removeAnyTypeStr(newsInfo.DMBH)) || 
				"".equals(StringUtils.removeAnyTypeStr(newsInfo.StoreName))
			){
				holder.txtDMMC.setVisibility(View.GONE);
			}else{
				holder.txtDMMC.setVisibility(View.VISIBLE);
				holder.txtDMMC.setText(StringUtils.removeAnyTypeStr(newsInfo.StoreName));
			}
			// The tap is passed on only when LYZT is 0 and a callback was supplied. A null yhq is
			// allowed and just disables the button.
			holder.btnLQ.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//领取
					if(newsInfo.LYZT == 0 && yhq != null)
						yhq.LQ(newsInfo);
				}
			});
			
		}
		return convertView;
	}
	
	/**
	 * Implemented by the host to claim the given coupon.
	 */
	public interface YHQ{
		public void LQ(YHQ_Infor infor);
	}
	
	private static class Holder{
 		public TextView txtJE,txtXE,txtDSC,txtDMMC,txtTime;
 		public ImageView btnLQ;
 		public RoundedCornerImageView imgHead;
	}
	
}
