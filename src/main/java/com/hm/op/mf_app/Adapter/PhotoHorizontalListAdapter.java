/*
 * Backs a horizontal strip of JSZP_DetailsInfor items, one cell per item, and each cell shows only
 * the first entry of the item's comma-separated PICURL list. Images load through xUtils
 * loadDrawable rather than bind, and the result is set as the cell's background. A tag on the
 * image view holds the item's PICURL string, which lets the callback drop results for a cell that
 * has since been recycled to another item. Tapping a cell opens ShowImagesActivity with every path
 * of that item, starting at index 0.
 */
package com.hm.op.mf_app.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hm.op.mf_app.ActivityUI.Image.ShowImagesActivity;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class PhotoHorizontalListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<JSZP_DetailsInfor> values;
	private org.xutils.image.ImageOptions imageOptions;
	private Context context;
	private int[] srcc;

	public PhotoHorizontalListAdapter(Context context,
			List<JSZP_DetailsInfor> values) {
		mInflater = LayoutInflater.from(context);
		srcc = ToolsUtils.getScreenSize(context);
		this.values = values;
		this.context = context;

		// Pictures are decoded at 100dp by 150dp and center-cropped, with ic_att_picture shown
		// while loading and on failure.
		imageOptions = new org.xutils.image.ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(100), DensityUtil.dip2px(150))
				// ImageView.ScaleType.CENTER_CROP: 等比例放大图片, 定比例裁剪 View.
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture)
				.setFailureDrawableId(R.drawable.ic_att_picture).build();

	}

	/**
	 * setBackground(Drawable) needs API 16, which is why the lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photo_item, parent, false);
			holder = new Holder();
			holder.imgHead = (ImageView) ToolsUtils.getAdapterView(convertView,
					R.id.img_head);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final JSZP_DetailsInfor infor = getItem(position);

		if (infor != null) {
			final String tp = StringUtils.removeAnyTypeStr(infor.PICURL);
			// The view is tagged with the item it shows now, so a late load for an item it showed
			// before is dropped.
			holder.imgHead.setTag(R.id.img_head, tp);

			if ("".equals(tp)) {
				holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);
			} else {
				// A value such as "/a.jpg,/b.jpg" gives two paths, and only /a.jpg is loaded here.
				// A value made only of commas, such as ",", splits to an empty array and takes the
				// placeholder branch.
				String[] imgs = tp.split(",");

				if (imgs == null || imgs.length < 1) {
					holder.imgHead
							.setBackgroundResource(R.drawable.ic_att_picture);
				} else {

					// The placeholder replaces the earlier item's picture while this one loads.
					holder.imgHead.setBackgroundResource(R.drawable.ic_att_picture);

					final Holder imageHolder = holder;

					org.xutils.x
							.image()
							.loadDrawable(
									"http://203.0.113.10:8081" + imgs[0],
									imageOptions,
									new org.xutils.common.Callback.CommonCallback<Drawable>() {
										@Override
										public void onSuccess(Drawable result) {
											// Only success sets the drawable, and only while the
											// view still shows this item; on error or cancel the
											// placeholder stays.
											if (result != null && tp.equals(imageHolder.imgHead.getTag(R.id.img_head)))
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
			}

			holder.imgHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The paths are read again from the item when the cell is tapped. For a PICURL
					// such as ",", split returns no elements, so a one-element array holding an
					// empty string is passed instead to give the viewer at least one entry.
					String[] ims = StringUtils.removeAnyTypeStr(
							infor.PICURL).split(",");

					if (ims == null || ims.length == 0) {
						ims = new String[] { "" };
					}

					// The viewer receives the paths as stored, without the server address, and
					// opens at the first one.
					Intent intent = new Intent(context,
							ShowImagesActivity.class);
					intent.putExtra("imgs", ims);
					intent.putExtra("index", 0);
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	@Override
	public JSZP_DetailsInfor getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	/**
	 * Caches the single image view of a cell and is stored as the cell's tag.
	 */
	private static class Holder {
		public ImageView imgHead;
	}
}
