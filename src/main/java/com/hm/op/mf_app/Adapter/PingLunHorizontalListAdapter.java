/*
 * Shows an array of picture paths as cells of a horizontal strip, and each cell's image is loaded
 * from the server into the cell's background. The array is kept as passed, and its order decides
 * both the cell order and the index a click reports. Each cell's view is tagged with the path it
 * currently shows, so a callback for a path the cell no longer shows is ignored. The
 * ic_att_picture background stays in place until a load succeeds.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import org.xutils.common.util.DensityUtil;

public class PingLunHorizontalListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] imgs;
	private org.xutils.image.ImageOptions imageOptions;

	public PingLunHorizontalListAdapter(Context context, String[] values) {
		mInflater = LayoutInflater.from(context);
		imgs = values;

		// Thumbnails are decoded at 40dp wide by 60dp high and center-cropped, with 2dp rounded
		// corners and ic_att_picture shown while loading and on failure.
		int wh = org.xutils.common.util.DensityUtil
				.dip2px(40);

		imageOptions = new org.xutils.image.ImageOptions.Builder()
				.setSize(wh, DensityUtil.dip2px(60))
				// ImageView.ScaleType.CENTER_CROP: 等比例放大图片, 定比例裁剪 View.
				.setRadius(DensityUtil.dip2px(2))
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture)
				.setFailureDrawableId(R.drawable.ic_att_picture).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pingjia_img_item, parent,
					false);
			holder = new Holder();
			// The img_head view is a TextView here, and the picture is drawn as its background,
			// which any View supports.
			holder.imgHead = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.img_head);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each array element passes through removeAnyTypeStr, and if the result is empty the cell
		// shows only the placeholder.
		final String imgHeadUrl = StringUtils.removeAnyTypeStr(getItem(position));
		// The cell is tagged with the path it shows now, so a late load for an earlier one is dropped.
		holder.imgHead.setTag(R.id.img_head, imgHeadUrl);

		if ("".equals(imgHeadUrl)) {
			holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
		} else {

			// The placeholder replaces the earlier thumbnail while this one loads.
			holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
			final Holder imageHolder = holder;

			org.xutils.x
					.image()
					.loadDrawable(
							"http://203.0.113.10:8081" + imgHeadUrl,
							imageOptions,
							new org.xutils.common.Callback.CommonCallback<Drawable>() {
								@Override
								public void onSuccess(Drawable result) {
									// Only success replaces the background, and only while the cell
									// still shows this path; on error or cancel the placeholder stays.
									if (result != null && imgHeadUrl.equals(imageHolder.imgHead.getTag(R.id.img_head)))
										imageHolder.imgHead
												.setBackground(result);
								}

								@Override
								public void onError(Throwable ex,
										boolean isOnCallback) {
								}

								@Override
								public void onCancelled(
										org.xutils.common.Callback.CancelledException cex) {
								}

								@Override
								public void onFinished() {
								}
							});

		}

		return convertView;
	}

	@Override
	public String getItem(int position) {
		// The array is indexed directly, so position must lie between 0 and length - 1.
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	/**
	 * Caches the single view of a thumbnail cell and is stored as the cell's tag.
	 */
	private static class Holder {
		public TextView imgHead;
	}
}
