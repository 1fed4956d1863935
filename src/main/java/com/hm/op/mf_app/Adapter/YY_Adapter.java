/*
 * Binds a list of YY_ListInfor appointment records into yy_bills_item rows, reusing child views
 * through a Holder kept as the view tag. Each row shows the store name, service name, creation
 * time and service window. The integer InfoStatus drives two things: the status label with the
 * visibility and text of the action buttons, and which OnMenuClick method each button calls. Both
 * are keyed on the same status value captured at bind time. A tap anywhere on the row container
 * always calls details.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.YY_ListInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

public class YY_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<YY_ListInfor> detailsInfors;
	private OnMenuClick click;
	
	public YY_Adapter(Context context, List<YY_ListInfor> detailsInfors,OnMenuClick click){
		inflater = LayoutInflater.from(context);
		this.detailsInfors = detailsInfors;
		this.click = click;
	}
	@Override
	public int getCount() {
		return detailsInfors.size();
	}

	@Override
	public YY_ListInfor getItem(int position) {
		return detailsInfors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Children are looked up only for a newly inflated row. Recycled rows take their Holder
		// from the tag.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yy_bills_item, parent,false);
			holder.layout = (LinearLayout)ToolsUtils.getAdapterView(convertView, R.id.w);
			holder.txtDMMC = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_dmmc);
			holder.txtFWMC = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_fwmc);
			holder.txtYYSJ = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_yysj);
			holder.txtYYZT = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_yyzt);
			holder.txtFWSJ = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_fwsj);
			holder.rlMenu = (RelativeLayout)ToolsUtils.getAdapterView(convertView, R.id.rl_menu);
			holder.btn1 = (Button)ToolsUtils.getAdapterView(convertView, R.id.btn_qxyy);
			holder.btn2 = (Button)ToolsUtils.getAdapterView(convertView, R.id.btn_wydd);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		final YY_ListInfor detailsInfor = getItem(position);
		if(detailsInfor != null){
			holder.txtDMMC.setText(StringUtils.removeAnyTypeStr(detailsInfor.StoreName));
			holder.txtFWMC.setText(StringUtils.removeAnyTypeStr(detailsInfor.XMMC));
			String time = StringUtils.removeAnyTypeStr(detailsInfor.CreateTime);
			// CreateTime is formatted with GetTime's default pattern.
			time = DateTimeUtil.GetTime(time);
			holder.txtYYSJ.setText(time);
			String kssj = StringUtils.removeAnyTypeStr(detailsInfor.KSSJ);
			String jssj = StringUtils.removeAnyTypeStr(detailsInfor.JSSJ);
			// KSSJ is formatted twice, once as a date and once as hour:minute, while JSSJ is
			// formatted only as hour:minute. The window is therefore shown on the start date
			// alone.
			holder.txtFWSJ.setText(
					DateTimeUtil.GetTime(kssj, "yyyy-MM-dd")+" "+
					DateTimeUtil.GetTime(kssj, "HH:mm")+"至"+
					DateTimeUtil.GetTime(jssj, "HH:mm")
			);
			// The status is copied into a final local so the click listeners see the value from
			// this bind.
			final int InfoStatus = detailsInfor.InfoStatus;
			// Every case that shows rlMenu also sets the visibility of both buttons, so a recycled
			// row cannot keep buttons from another status. Cases that hide rlMenu leave the
			// buttons alone, since their container is gone. Unlisted values fall to the default
			// label with the menu hidden.
			switch (InfoStatus) {
			case -5://服务已过期
				holder.txtYYZT.setText("服务已过期");
				holder.rlMenu.setVisibility(View.GONE);
				break;
 			case -4://技师申请取消
 				holder.txtYYZT.setText("技师申请取消");
 				holder.rlMenu.setVisibility(View.VISIBLE);
 				holder.btn1.setVisibility(View.VISIBLE);
 				holder.btn1.setText("同意取消");
 				holder.btn2.setVisibility(View.GONE);
				break;
 			case -3://已取消预约
 				holder.txtYYZT.setText("已取消预约");
 				holder.rlMenu.setVisibility(View.GONE);
 				break;
 			case -2://会员取消
 				holder.txtYYZT.setText("会员申请取消");
 				holder.rlMenu.setVisibility(View.GONE);
 				holder.btn1.setVisibility(View.GONE);
 				holder.btn2.setVisibility(View.GONE);
 				break;
			case 2://进行中
				holder.txtYYZT.setText("进行中");
				holder.rlMenu.setVisibility(View.VISIBLE);
				holder.btn1.setVisibility(View.VISIBLE);
				holder.btn2.setVisibility(View.VISIBLE);
				holder.btn1.setText("我已到店");
				holder.btn2.setText("取消预约");
				break;
			case 3://我已到店
				holder.txtYYZT.setText("我已到店");
				holder.rlMenu.setVisibility(View.GONE);
				break;
			case 4://正在服务
				holder.txtYYZT.setText("正在服务");
				holder.rlMenu.setVisibility(View.GONE);
				break;
			case 5://服务完成
				holder.txtYYZT.setText("服务完成");
				holder.rlMenu.setVisibility(View.VISIBLE);
				holder.btn1.setVisibility(View.VISIBLE);
				holder.btn1.setText("确认付款");
				holder.btn2.setVisibility(View.GONE);
				break;
			case 6://订单完成
				holder.txtYYZT.setText("订单完成");
				holder.rlMenu.setVisibility(View.GONE);
				break;
			default://未知状态
				holder.txtYYZT.setText("未知状态");
				holder.rlMenu.setVisibility(View.GONE);
				break;
 			}
			 
			// Button 1 dispatches on the captured status: 2 calls wydd, 5 calls qrfk and -4 calls
			// tyqx, matching the labels set above. Any other status does nothing.
			holder.btn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (InfoStatus) {
					case 2://进行中
						click.wydd(detailsInfor);
						break;
					case 5:
						click.qrfk(detailsInfor);
						break;
					case -4:
						click.tyqx(detailsInfor);
						break;
					}
				}
			});
			// A tap on the row container opens details whatever the status is.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					click.details(detailsInfor);		
				}
			});
			// Button 2 acts only for status 2, the only case above that makes it visible, where it
			// calls qxyy.
			holder.btn2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (InfoStatus) {
					case 2://进行中
						click.qxyy(detailsInfor);
						break;
					 }
				}
			});
		}
		return convertView;
	}
	
	/**
	 *订单操作
	 */
	public interface OnMenuClick{
		/**
		 * 取消预约
		 * @param infor
		 */
		public void qxyy(YY_ListInfor infor);
		/** 我已到店  **/
		public void wydd(YY_ListInfor infor);
		/** 详细  **/
		public void details(YY_ListInfor infor);
		/** 确认付款  **/
		public void qrfk(YY_ListInfor infor);
		/** 同意取消 **/
		public void tyqx(YY_ListInfor infor);
	}
	
	/**
	 * Cached child views of one row. btn1 and btn2 change meaning with the status.
	 */
	private static class Holder{
		public TextView txtDMMC,txtFWMC,txtYYSJ,txtYYZT,txtFWSJ;
		public Button 	btn1,btn2;
		public LinearLayout layout; 
		public RelativeLayout rlMenu;
	}
	
}
