/*
 * Shows a grid of picked photos plus an add tile, with each cell a square a quarter of the screen
 * wide. Each FileInfo's type picks how its cell looks: type -1 is the add tile, which calls
 * phoneAdd; type 1 binds filePath as given; any other type treats filePath as a local file and
 * binds its file URI. Photo cells show a delete badge that calls phoneDel with the cell's
 * position, so the caller owns the list and must change it and refresh the grid itself. Cells at
 * position maxNum or beyond hide their image.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hm.op.mf_app.Bean.FileInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.io.File;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class PhoneGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<FileInfo> list;
	private LayoutInflater inflater;

	private org.xutils.image.ImageOptions imageOptions;

	/**
	 * Holds the screen size from ToolsUtils.getScreenSize; only element 0 is read, as the width.
	 */
	private int[] sc;
	/**
	 * Gives the cell side in pixels as a quarter of the screen width, so 1080 / 4 = 270.
	 */
	private int w;

	private PhoneItemClick phoneItemClick;

	/**
	 * Positions at or above this index hide their image, so with maxNum 9 the tenth item, at
	 * position 9, is hidden.
	 */
	private int maxNum;

	public PhoneGridViewAdapter(Context context, List<FileInfo> list,
			PhoneItemClick phoneItemClick, int maxNum) {
		inflater = LayoutInflater.from(context);
		this.list = list;

		this.maxNum = maxNum;

		sc = ToolsUtils.getScreenSize(context);

		w = sc[0] / 4;

		this.context = context;

		// Images are decoded at 70dp square with 10dp rounded corners, and they show
		// ic_att_picture while loading and on failure.
		int wh = org.xutils.common.util.DensityUtil.dip2px(70);

		imageOptions = new org.xutils.image.ImageOptions.Builder()
				.setSize(wh, wh)
				.setRadius(DensityUtil.dip2px(10))
				// ImageView.ScaleType.CENTER_CROP: 等比例放大图片, 定比例裁剪 View.
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture)
				.setFailureDrawableId(R.drawable.ic_att_picture).build();

		this.phoneItemClick = phoneItemClick;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FileInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int item, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.phone_item, parent, false);

			holder.layout = (RelativeLayout) ToolsUtils.getAdapterView(
					convertView, R.id.rl_p);

			holder.imgPhone = (RoundedCornerImageView) ToolsUtils
					.getAdapterView(convertView, R.id.img_phone);

			holder.imgPhoneDel = (ImageView) ToolsUtils.getAdapterView(
					convertView, R.id.img_phone_del);

			// The size is set only on inflation, and recycled cells keep it because w does not
			// change after construction.
			holder.layout.getLayoutParams().width = w;
			holder.layout.getLayoutParams().height = w;

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		final FileInfo fileInfo = getItem(item);

		if (fileInfo.type == -1) {
			// Clearing the bitmap first stops a recycled cell that showed a photo from covering
			// the phone_add background.
			holder.imgPhone.setImageBitmap(null);
			holder.imgPhone.setBackgroundResource(R.drawable.phone_add);

			holder.imgPhoneDel.setVisibility(View.GONE);

			holder.imgPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					phoneItemClick.phoneAdd();
				}
			});

		} else {
			// Clearing the background removes any phone_add image left over from a recycled add
			// tile.
			holder.imgPhone.setBackground(null);

			if (fileInfo.type == 1) {
				holder.imgPhoneDel.setVisibility(View.VISIBLE);

				// Type 1 paths go to xUtils unchanged, so they must already be in a form the
				// loader accepts.
				org.xutils.x.image().bind(holder.imgPhone, fileInfo.filePath,
						imageOptions);

				holder.imgPhoneDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phoneItemClick.phoneDel(item);
					}
				});

			} else {
				// Other types hold a plain file path, and toURI turns a path such as /sdcard/a.jpg
				// into file:/sdcard/a.jpg for the loader.
				File file = new File(fileInfo.filePath);
				holder.imgPhoneDel.setVisibility(View.VISIBLE);

				org.xutils.x.image().bind(holder.imgPhone,
						file.toURI().toString(), imageOptions);

				holder.imgPhoneDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phoneItemClick.phoneDel(item);
					}
				});
			}

			// This replaces a phoneAdd listener left by a recycled add tile, so tapping a photo
			// does nothing.
			holder.imgPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		// Only the image is hidden here, while the cell keeps its square size and the delete badge
		// keeps the visibility set above.
		if (item >= maxNum) {
			holder.imgPhone.setVisibility(View.GONE);
		} else {
			holder.imgPhone.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private static class Holder {
		public RelativeLayout layout;
		public RoundedCornerImageView imgPhone;
		public ImageView imgPhoneDel;
	}

	/**
	 * Defines callbacks to the owner: phoneAdd for the add tile, and phoneDel with the position of
	 * the photo whose badge was tapped.
	 */
	public interface PhoneItemClick {
		public void phoneAdd();

		public void phoneDel(int itemId);
	}
}
