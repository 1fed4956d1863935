/*
 * Adapts a list of ZP_PJ_Info records into pj_item rows. Each row shows HYMC followed by a
 * full-width colon, PJNR, the PJSJ time and a RatingBar set from PJXJ. Child views are cached per
 * row in a Holder kept as the view tag and reused when the list recycles a row.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.ZP_PJ_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

public class ZP_PJ_Adapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<ZP_PJ_Info> HF;
	public ZP_PJ_Adapter(Context context, List<ZP_PJ_Info> ft_hf)
	{
		inflater = LayoutInflater.from(context);
		this.HF = ft_hf;
	}

	@Override
	public int getCount() {
		return HF.size();
	}

	@Override
	public ZP_PJ_Info getItem(int position)
	{
		return HF.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// The views are looked up only on first inflation, and recycled rows read them back from
		// the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.pj_item, parent, false);
			holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_user_name);
			holder.txtContent = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_content);
			holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_time);
			holder.ratingBar = (RatingBar) ToolsUtils.getAdapterView(convertView, R.id.ratingBar2);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		ZP_PJ_Info ft_HF_Info = getItem(position);
		// A null item leaves a recycled row showing its previous contents.
		if (ft_HF_Info != null)
		{
			holder.txtName.setText(StringUtils.removeAnyTypeStr(ft_HF_Info.HYMC)+"：");
			holder.txtContent.setText(StringUtils.removeAnyTypeStr(ft_HF_Info.PJNR));
			String HTSJ=StringUtils.removeAnyTypeStr(ft_HF_Info.PJSJ);
			// A time containing "(" is passed through DateTimeUtil.GetTime for formatting; any
			// other text is shown unchanged.
			if(HTSJ.contains("("))
			{
				holder.txtTime.setText(DateTimeUtil.GetTime(HTSJ));
			}
			else
			{
				holder.txtTime.setText(HTSJ);
			}
			// PJXJ must be numeric text: "4.5" sets a rating of 4.5, but text that does not parse,
			// including an empty string, makes Float.parseFloat throw NumberFormatException.
			float fwxj=Float.parseFloat(StringUtils.removeAnyTypeStr(ft_HF_Info.PJXJ));
			holder.ratingBar.setRating(fwxj);
		}
		return convertView;
	}

	private static class Holder
	{
		public TextView txtName, txtContent, txtTime;
		public RatingBar ratingBar;
	}
}
