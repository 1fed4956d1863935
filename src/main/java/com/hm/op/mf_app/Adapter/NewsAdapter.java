/*
 * Fills news_item rows from a list of NewsInfo entries with a thumbnail, a title, a description
 * and a formatted time. The constructor builds one xUtils ImageOptions that every row shares, and
 * getView reuses recycled rows through a Holder stored in the view tag. A row whose picture path
 * is empty shows the ic_att_picture drawable. Any other path is appended to a fixed server address
 * and handed to xUtils, which loads it into the row's rounded image view.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.NewsInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class NewsAdapter extends BaseAdapter {
	private List<NewsInfo> newsInfos;
	private LayoutInflater inflater;

	private org.xutils.image.ImageOptions imageOptions;

	public NewsAdapter(Context context, List<NewsInfo> newsInfos) {
		inflater = LayoutInflater.from(context);
		this.newsInfos = newsInfos;

		// Thumbnails are decoded at 70dp square with corners rounded by 2dp, and they show
		// ic_att_picture both while loading and on failure.
		int wh = org.xutils.common.util.DensityUtil.dip2px(70);

		imageOptions = new org.xutils.image.ImageOptions.Builder()
				.setSize(wh, wh)
				.setRadius(DensityUtil.dip2px(2))
				// ImageView.ScaleType.CENTER_CROP: 等比例放大图片, 定比例裁剪 View.
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture)
				.setFailureDrawableId(R.drawable.ic_att_picture).build();

	}

	@Override
	public int getCount() {
		return newsInfos.size();
	}

	@Override
	public NewsInfo getItem(int position) {
		return newsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.news_item, parent, false);
			holder.imgHead = (RoundedCornerImageView) ToolsUtils
					.getAdapterView(convertView, R.id.img_head);
			holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_name);
			holder.txtContent = (TextView) ToolsUtils.getAdapterView(
					convertView, R.id.txt_dsc);
			holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_time);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		NewsInfo newsInfo = getItem(position);

		if (newsInfo != null) {

			// picurl holds a path relative to the server, and the host part is prepended below.
			String tp = StringUtils.removeAnyTypeStr(newsInfo.picurl);

			if ("".equals(tp)) {
				holder.imgHead.setImageResource(R.drawable.ic_att_picture);
			} else {
				// imgPath feeds only the log line, and the bind call builds the same URL again.
				String imgPath = "http://203.0.113.10:8081" + tp;

				ToolsUtils.showLog("图片", imgPath);

				// xUtils loads the image asynchronously into imgHead, using the options shared by
				// all rows.
				org.xutils.x
						.image()
						.bind(holder.imgHead,
								"http://203.0.113.10:8081" + tp,
								imageOptions);
			}

			holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.bt));
			holder.txtContent.setText(StringUtils
					.removeAnyTypeStr(newsInfo.jssm));
			holder.txtTime.setText(DateTimeUtil.GetTime(StringUtils
					.removeAnyTypeStr(newsInfo.fbsj)));

		}

		return convertView;
	}

	/**
	 * Caches the four child views of one row and is stored as the row's tag.
	 */
	private static class Holder {
		public RoundedCornerImageView imgHead;
		public TextView txtName, txtTime, txtContent;
	}
}
