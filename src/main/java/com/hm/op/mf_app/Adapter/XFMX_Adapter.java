/*
 * Turns a list of XFMX_Info records into bill_item rows for a list widget. Each row's child views
 * are looked up once and kept in a Holder stored as the row's tag, so recycled rows skip the
 * lookups. getView fills in a picture, the store name, a title, a formatted time and two amounts.
 * It then wires clicks on the row container, the store name and the button to the XFMXInterface
 * given to the constructor, and each callback receives that row's record. The adapter keeps the
 * caller's list by reference, so later changes to that list are read by getCount and getItem.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.XFMX_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XFMX_Adapter extends BaseAdapter {

	private List<XFMX_Info> xfmx_Infos;
	private LayoutInflater inflater;
	private XFMXInterface billInterface;
	private ImageOptions imageOptions;
	private final String PATTERN_DATETIME_FULL = "yyyy-MM-dd HH:mm:ss";

	public XFMX_Adapter(Context ctx, List<XFMX_Info> xfmx_Infos,
			XFMXInterface billInterface) {
		this.xfmx_Infos = xfmx_Infos;
		this.billInterface = billInterface;
		inflater = LayoutInflater.from(ctx);
		// Every bound picture is requested at 70dp square, converted to pixels by dip2px, with a
		// 2dp corner radius and centre crop. The same placeholder is used while loading and on
		// failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
				.setRadius(DensityUtil.dip2px(2))
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture)
				.setFailureDrawableId(R.drawable.ic_att_picture).build();
	}

	@Override
	public int getCount() {
		// The count comes straight from the held list, so a null list throws here.
		return xfmx_Infos.size();
	}

	@Override
	public XFMX_Info getItem(int position) {
		return xfmx_Infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up only when there is no recycled view. A recycled view
		// brings its Holder back through getTag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.bill_item, parent, false);
			holder.imgHead = (RoundedCornerImageView) ToolsUtils
					.getAdapterView(convertView, R.id.img_head);
			holder.txtDMMC = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_category_name);
			holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_title);
			holder.txtDSC = (TextView) ToolsUtils
					.getAdapterView(convertView, R.id.txt_dsc);
			holder.txtYF = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_yuanjia);
			holder.txtSF = (TextView) ToolsUtils
					.getAdapterView(convertView, R.id.txt_xianjia);
			holder.btnPJ = (Button) ToolsUtils.getAdapterView(convertView,
					R.id.btn_pingjia);
			holder.layout = (RelativeLayout) ToolsUtils.getAdapterView(
					convertView, R.id.two);
			// The button starts hidden when the row is created.
			holder.btnPJ.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final XFMX_Info billInfo = getItem(position);
		if (billInfo != null) {
			// An empty path after removeAnyTypeStr shows the placeholder resource. Any other path
			// is appended to the fixed server address and loaded asynchronously with imageOptions.
			String tp = StringUtils.removeAnyTypeStr(billInfo.TP);
			if ("".equals(tp)) {
				holder.imgHead.setImageResource(R.drawable.ic_att_picture);
			} else {
				String imgPath = "http://203.0.113.10:8081" + tp;
				ToolsUtils.showLog("商情速递图片", imgPath);
				x.image().bind(holder.imgHead, imgPath, imageOptions);
			}
			holder.txtDMMC.setText(StringUtils
					.removeAnyTypeStr(billInfo.StoreName));
			holder.txtName.setText(StringUtils.removeAnyTypeStr(billInfo.MC));
			// XFRQ is formatted with the full date-time pattern kept in PATTERN_DATETIME_FULL.
			holder.txtDSC.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(billInfo.XFRQ), PATTERN_DATETIME_FULL));
			// Both amounts are shown as the raw field text after a currency sign, with no number
			// formatting.
			holder.txtYF.setText("￥" + StringUtils.removeAnyTypeStr(billInfo.YSJE));
			holder.txtSF.setText("￥" + StringUtils.removeAnyTypeStr(billInfo.SSJE));
			holder.btnPJ.setVisibility(View.GONE);
			// Listeners are replaced on every bind, so a recycled row's clicks carry the record
			// captured in billInfo for its current position.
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

	/**
	 * Implemented by the host. Each method receives the record of the row that was clicked.
	 */
	public interface XFMXInterface {
		void billDetails(XFMX_Info billInfo);
		void dmDetails(XFMX_Info billInfo);
		void pj(XFMX_Info billInfo);
	}

	/**
	 * Caches one row's child views so getView does not look them up again on recycled rows.
	 */
	private static class Holder {
		public TextView txtName, txtDSC, txtYF, txtDMMC, txtSF;
		public RoundedCornerImageView imgHead;
		public Button btnPJ;
		public RelativeLayout layout;
	}
}
