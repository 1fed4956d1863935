/*
 * Shows one row per entry of a two-dimensional String array. The first element of each inner array
 * is the label text, and the third element, read as an integer, selects a highlight colour when it
 * equals 1. The array is held by reference, and its outer length is the row count.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

public class YY_TypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[][] types;
	
	public YY_TypeAdapter(Context context, String[][] types){
		inflater = LayoutInflater.from(context);
		this.types = types;
	}
	
	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public String[] getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			// Inflation and lookup happen only for new rows. Recycled rows reuse the tagged
			// Holder.
			convertView = inflater.inflate(R.layout.type_item, parent,false);
			holder.txtName = (TextView)ToolsUtils.getAdapterView(convertView, R.id.txt_name);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Each inner array needs at least three elements, or indexing t[2] throws.
		String[] t = getItem(position);
		holder.txtName.setText(t[0]);
		// Both branches set a colour, so a recycled row never keeps the highlight from a previous
		// item. A flag of 1 gives the green colour, and anything else gives black.
		if(StringUtils.removeNullToInt(t[2]) == 1)
			holder.txtName.setTextColor(Color.parseColor("#62ca80"));
		else
			holder.txtName.setTextColor(Color.parseColor("#000000"));
		return convertView;
	}
	
	private static class Holder{
		public TextView txtName;
	}
}
