/*
 * Binds a list of YZM_Info records to rows of the yzm_item layout. Each row shows an image loaded
 * through xUtils, the store name, MC, JS, a price and a code column whose text depends on the type
 * given to the constructor. Row views are recycled: the first time a row is inflated, its child
 * views are looked up once and cached in a Holder stored as the view's tag, and later calls reuse
 * that holder.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.YZM_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class YZM_Adapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<YZM_Info> infos;
	private ImageOptions imageOptions;
	/**
	 * 0 makes each row show its YZM value; any other value shows a fixed label instead.
	 */
	private int type;

	public YZM_Adapter(Context _context, List<YZM_Info> _infos, int _type)
	{
		this.infos = _infos;
		type = _type;
		inflater = LayoutInflater.from(_context);
		// Built once and shared by every row: an 80dp square with a 2dp corner radius,
		// center-cropped, with ic_att_picture shown while loading and on failure.
		imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
				.setRadius(DensityUtil.dip2px(2)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture).build();

	}

	@Override
	public int getCount()
	{
		return infos.size();
	}

	@Override
	public YZM_Info getItem(int position)
	{
		return infos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;

		// A null convertView means a brand-new row, so it is inflated and its views cached;
		// otherwise the cached Holder is taken from the tag.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yzm_item, parent, false);
			holder.imgHead = (RoundedCornerImageView) ToolsUtils.getAdapterView(convertView, R.id.img_head);
			holder.txtStoryName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_stor_name);
			holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_title);
			holder.txtContent = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_dsc);
			holder.txtMoery = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_xianjia);
			holder.txtYZM = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_yzm);
			holder.rlYZM = (RelativeLayout) ToolsUtils.getAdapterView(convertView, R.id.rl_yzm);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		YZM_Info newsInfo = getItem(position);
		// For a null item nothing is set, so a recycled row keeps the previous row's contents.
		if (newsInfo != null)
		{
			String tp = StringUtils.removeAnyTypeStr(newsInfo.TP);
			// An empty TP uses the placeholder resource directly and makes no network request.
			if ("".equals(tp))
			{
				holder.imgHead.setImageResource(R.drawable.ic_att_picture);
			}
			else
			{
				// TP is a path appended to a fixed host and port; for example, "/a.jpg" becomes
				// that prefix followed by "/a.jpg".
				String imgPath="http://203.0.113.10:8081"+tp;
				ToolsUtils.showLog("图片",imgPath);
				x.image().bind(holder.imgHead , imgPath,imageOptions);
			}

			holder.txtStoryName.setText(StringUtils.removeAnyTypeStr(newsInfo.StoreName));
			holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.MC));
			holder.txtContent.setText(StringUtils.removeAnyTypeStr(newsInfo.JS));
			// For example, an SSJE of "12.5" displays as "￥12.5".
			holder.txtMoery.setText("￥" + StringUtils.removeAnyTypeStr(newsInfo.SSJE));
			if (type == 0)
			{
				holder.txtYZM.setText(StringUtils.removeAnyTypeStr(newsInfo.YZM));
			}
			else
			{
				holder.txtYZM.setText("已领取");
			}
		}
		return convertView;
	}

	private static class Holder
	{
		public RoundedCornerImageView imgHead;
		public TextView txtName, txtContent, txtMoery, txtYZM, txtStoryName;
		public RelativeLayout rlYZM;
	}
}
