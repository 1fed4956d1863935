/*
 * Fills pingjia_item rows from a list of PL_Infor reviews. Each row shows the author's name and
 * avatar, four values each suffixed with 分, a formatted time, the text and an optional strip of
 * attached pictures. A review whose SFNM equals 1 shows the head drawable and 匿名用户 in place of its
 * author. Avatars load asynchronously through xUtils, with the review object as a tag so a late
 * result for a recycled row is dropped. A row with pictures gets a new
 * PingLunHorizontalListAdapter over its comma-split PLTP paths, and tapping a picture opens
 * ShowImagesActivity at that picture.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.ActivityUI.Image.ShowImagesActivity;
import com.hm.op.mf_app.Bean.PL_Infor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.CircleImageView;
import com.hm.op.mf_app.View.HorizontalListView;

import java.util.List;

public class PingLunGridViewAdpater extends BaseAdapter {

	private List<PL_Infor> pjxxs;
	private LayoutInflater inflater;

	private org.xutils.image.ImageOptions imageOptions;

	private Context context;

	public PingLunGridViewAdpater(Context context, List<PL_Infor> pjxxs) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.pjxxs = pjxxs;

		// Avatars are decoded at 50dp square and center-cropped, with ic_att_picture shown while
		// loading and on failure.
		int wh = org.xutils.common.util.DensityUtil.dip2px(50);

		imageOptions = new org.xutils.image.ImageOptions.Builder()
				.setSize(wh, wh)
				// ImageView.ScaleType.CENTER_CROP: 等比例放大图片, 定比例裁剪 View.
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture)
				.setFailureDrawableId(R.drawable.ic_att_picture).build();

	}

	@Override
	public int getCount() {
		return pjxxs.size();
	}

	@Override
	public PL_Infor getItem(int position) {
		return pjxxs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pingjia_item, parent, false);
			holder = new Holder();
			holder.imgHead = (CircleImageView) ToolsUtils.getAdapterView(
					convertView, R.id.img_head);

			// 自定义横向 ListView
			holder.horizontalListView = (HorizontalListView) ToolsUtils
					.getAdapterView(convertView, R.id.hlvCustomList);

			holder.txtUserName = (TextView) ToolsUtils.getAdapterView(
					convertView, R.id.txt_user_name);

			holder.txtHJ = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_hj);

			holder.txtTD = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_td);

			holder.txtFW = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_fw);

			holder.txtSS = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_ss);

			holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_time);

			holder.txtContent = (TextView) ToolsUtils.getAdapterView(
					convertView, R.id.txt_content);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		final PL_Infor pjxx = getItem(position);

		if (pjxx != null) {
			// The avatar is tagged with the review the row shows now, so a late load for a review
			// it showed before is dropped.
			holder.imgHead.setTag(R.id.img_head, pjxx);

			// These four values are set for every review, whether anonymous or not.
			holder.txtHJ.setText(pjxx.HJ + "分");
			holder.txtFW.setText(pjxx.FW + "分");
			holder.txtTD.setText(pjxx.TD + "分");
			holder.txtSS.setText(pjxx.SS + "分");

			// The anonymous branch sets its avatar at once. A pending load for a review this row
			// showed earlier is still dropped, because the tag now holds this review.
			if (pjxx.SFNM == 1) {

				holder.imgHead.setImageResource(R.drawable.head);
				holder.txtUserName.setText("匿名用户");
			} else {

				holder.txtUserName.setText(StringUtils
						.removeAnyTypeStr(pjxx.HYMC));

				String imgHeadUrl = StringUtils.removeAnyTypeStr(pjxx.HYTX);

				// An empty HYTX shows the placeholder and starts no load.
				if ("".equals(imgHeadUrl)) {
					holder.imgHead.setImageResource(R.drawable.ic_att_picture);
				} else {

					// The placeholder replaces the earlier review's avatar while this one loads.
					holder.imgHead.setImageResource(R.drawable.ic_att_picture);
					final Holder imageHolder = holder;

					org.xutils.x
							.image()
							.loadDrawable(
									"http://203.0.113.10:8081" + imgHeadUrl,
									imageOptions,
									new org.xutils.common.Callback.CommonCallback<Drawable>() {
										@Override
										public void onSuccess(Drawable result) {
											// The check compares by identity, so only the exact
											// PL_Infor object tagged on this row accepts the
											// result; an equal but distinct object would not.
											if (result != null && pjxx == imageHolder.imgHead.getTag(R.id.img_head))
												imageHolder.imgHead
														.setImageDrawable(result);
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

			String time = StringUtils.removeAnyTypeStr(pjxx.PJSJ);

			// The cleaned PJSJ string is turned into display form by DateTimeUtil.GetTime before
			// it is shown.
			time = DateTimeUtil.GetTime(time);

			holder.txtTime.setText(time);
			holder.txtContent.setText(StringUtils.removeAnyTypeStr(pjxx.PJNR));

			String[] imgs = null;

			// imgs stays null when PLTP is empty, and a value such as "," splits to zero elements;
			// either case hides the strip below.
			String tpdz = StringUtils.removeAnyTypeStr(pjxx.PLTP);
			if (!"".equals(tpdz)) {
				imgs = tpdz.split(",");
			}

			if (imgs != null && imgs.length > 0) {

				// A fresh inner adapter is created every time a row is bound, including recycled
				// rows, and it replaces the one the strip held before.
				PingLunHorizontalListAdapter adapter = new PingLunHorizontalListAdapter(
						context, imgs);
				// The array is copied into a final local so the click listener can read it.
				final String[] imgPaths = imgs;

				holder.horizontalListView.setVisibility(View.VISIBLE);
				holder.horizontalListView.setAdapter(adapter);

				holder.horizontalListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int index, long id) {

								// index is the tapped picture's position in the strip, which
								// matches its place in imgPaths because the inner adapter shows
								// the array in order.
								Intent intent = new Intent(context,
										ShowImagesActivity.class);
								intent.putExtra("imgs", imgPaths);
								intent.putExtra("index", index);
								context.startActivity(intent);
							}
						});
			} else {
				// Hiding the strip also stops a recycled row from showing the previous review's
				// pictures.
				holder.horizontalListView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one review row, including its picture strip, and is stored as the
	 * row's tag.
	 */
	private static class Holder {
		public CircleImageView imgHead;
		public TextView txtUserName, txtHJ, txtTD, txtFW, txtSS, txtTime,
				txtContent;

		public HorizontalListView horizontalListView;
	}
}
