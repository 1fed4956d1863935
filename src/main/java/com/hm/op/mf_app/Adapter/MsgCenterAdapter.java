/*
 * Binds a list of MsgInfor messages to ListView rows inflated from msg_item, showing a read-status
 * icon, the title and a formatted time. getView reuses a recycled row through the Holder kept in
 * its tag, so child views are looked up only when a row is first inflated, and then fills the row
 * from the item at that position. The adapter keeps the caller's list by reference, so its count
 * and items follow any change the caller makes to that list.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.Bean.MsgInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import java.util.List;

public class MsgCenterAdapter extends BaseAdapter {
	private List<MsgInfor> infors;
	private LayoutInflater inflater;

	public MsgCenterAdapter(Context context, List<MsgInfor> infors) {
		inflater = LayoutInflater.from(context);
		this.infors = infors;
	}

	@Override
	public int getCount() {
		return infors.size();
	}

	@Override
	public MsgInfor getItem(int position) {
		return infors.get(position);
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
			convertView = inflater.inflate(R.layout.msg_item, parent, false);
			holder.imgStatus = (ImageView) ToolsUtils.getAdapterView(
					convertView, R.id.img_status);

			holder.txtName = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_title);
			holder.txtTime = (TextView) ToolsUtils.getAdapterView(convertView,
					R.id.txt_time);

			convertView.setTag(holder);

		} else {
			// A recycled row already carries the Holder set when it was inflated, so its child
			// lookups are skipped.
			holder = (Holder) convertView.getTag();
		}

		MsgInfor newsInfo = getItem(position);

		if (newsInfo != null) {

			String isRead = StringUtils.removeAnyTypeStr(newsInfo.IsRead);

			// Only a value that parses to 1 shows the msg_yd icon; an empty value or any other
			// number, such as 0 or 2, shows msg_wd.
			if ("".equals(isRead)) {
				holder.imgStatus.setImageResource(R.drawable.msg_wd);
			} else {
				if (Integer.parseInt(isRead) == 1) {
					holder.imgStatus.setImageResource(R.drawable.msg_yd);
				} else {
					holder.imgStatus.setImageResource(R.drawable.msg_wd);
				}
			}

			holder.txtName.setText(StringUtils
					.removeAnyTypeStr(newsInfo.Title));
			holder.txtTime.setText(DateTimeUtil.GetTime(StringUtils
					.removeAnyTypeStr(newsInfo.MsgTime)));

		}

		return convertView;
	}

	/**
	 * Caches the three child views of one row and is stored as the row's tag.
	 */
	private static class Holder {
		public ImageView imgStatus;
		public TextView txtName, txtTime;
	}
}
