package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.Good.SP_Infor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodListViewAdpater extends BaseAdapter {

	private List<SP_Infor> xmxxs;
	private LayoutInflater inflater;
	private ImageOptions imageOptions;
	/**
	 * "0.0" keeps exactly one decimal and at least one integer digit: 8 formats as "8.0", 12.34 as
	 * "12.3" and 0.5 as "0.5".
	 */
	private final DecimalFormat df = new DecimalFormat("0.0");

	public GoodListViewAdpater(Context context, List<SP_Infor> xmxxs) {
		inflater = LayoutInflater.from(context);
		this.xmxxs = xmxxs;
		imageOptions = new ImageOptions.Builder().
				setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
				.setRadius(DensityUtil.dip2px(2)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.head).setFailureDrawableId(R.drawable.head).build();

	}

	@Override
	public int getCount() {
		return xmxxs.size();
	}

	@Override
	public SP_Infor getItem(int position) {
		return xmxxs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.peoject_grid_item, parent, false);
			holder = new Holder();
			holder.txtYuanJia = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_yuanjia);
			holder.txtXianJia = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_xianjia);
			// Anti-alias is OR-ed back in because setFlags replaces every flag of the paint. It is
			// set once, since the flags stay on the recycled view.
			holder.txtYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
			holder.imgHead = (ImageView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
			holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
			holder.txtYiShou = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_yishou);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 填充数据
		SP_Infor xmxx = getItem(position);
		if (xmxx != null) {
			String tp = StringUtils.removeAnyTypeStr(xmxx.CPTP);
			if ("".equals(tp)) {
				// An empty CPTP clears the image and puts ic_att_picture on the background, so a
				// reused cell shows no other product's picture. The head drawable serves only as
				// the loading and failure image for bound URLs.
				holder.imgHead.setImageDrawable(null);
				holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
			} else {
				x.image().bind(holder.imgHead, "http://203.0.113.10:8081" + tp, imageOptions);
			}
			holder.txtName.setText(StringUtils.removeAnyTypeStr(xmxx.CPMC));
			// Only SFGKJG == 1 shows prices; an empty or non-numeric XSJG or YHJG reads as 0.
			// Otherwise the first view gets a label and the second is cleared so no earlier price
			// remains.
			if (xmxx.SFGKJG == 1) {
				holder.txtYuanJia.setText("￥" + df.format(StringUtils.removeNullToDouble(xmxx.XSJG)));
				holder.txtXianJia.setText("￥" + df.format(StringUtils.removeNullToDouble(xmxx.YHJG)));
			} else {
				holder.txtYuanJia.setText("价格未公开");
				holder.txtXianJia.setText("");
			}
			// Negative counts are clamped, so both 0 and -3 display as sold 0.
			int ys = StringUtils.removeNullToInt(xmxx.XFCS);
			if (ys <= 0)
				ys = 0;
			holder.txtYiShou.setText("已售" + ys);
		}
		return convertView;
	}

	private static class Holder {
		public ImageView imgHead;
		public TextView txtYuanJia;
		public TextView txtXianJia;
		public TextView txtName;
		public TextView txtYiShou;
	}
}
