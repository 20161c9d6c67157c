/*
 * Builds a menu list of titles, each with its own icon. Red dots and a points line come from a
 * ModelProfile set through setUm and from Constants.point. The type chosen at construction decides
 * which positions can show which badge.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.victor.zhongchou.util.Constants;
import com.misavan.appservice.model.account.ModelProfile;

import java.util.ArrayList;

public class MoreAdapter extends ArrayAdapter<String> {

	/**
	 * The layout inflated for every new row.
	 */
	private int resouceViewId;
	/**
	 * Indexed by row position, so it needs an entry for every title; only the four-argument
	 * constructor sets it.
	 */
	private int[] imgs;
	private int type; //0:意见反馈1：个人中心
	
	
	public MoreAdapter(Context context, String[] objects, int[] imgs,int type) {
		this(context, R.layout.list_menu_item, objects);
		this.imgs = imgs;
		this.type = type;
	}
	
	public MoreAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		this.resouceViewId = resource;
	}
	
	public MoreAdapter(Context context, int resource, ArrayList objects) {
		super(context, resource, objects);
		this.resouceViewId = resource;
	}
	
	/** This class contains all ViewHolder-Information
	 * 
	 * @category DataSaving
	 */
	class ViewHolder {
		ImageView img;
		ImageView redhot;
		TextView title;
		TextView content;
	}

	
	/** Builds each row view shown in the list
	 * 
	 * @category View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi;
		View view;
		ViewHolder xView;

		if (convertView == null) {
			
			vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			view = vi.inflate(this.resouceViewId, null);

			xView = new ViewHolder();
			xView.img = (ImageView) view.findViewById(R.id.img);
			xView.redhot = (ImageView) view.findViewById(R.id.redhot);
			xView.title = (TextView) view.findViewById(R.id.title);
			xView.content = (TextView) view.findViewById(R.id.content);
			
			view.setTag(xView);

		} else {
			view = convertView;

			xView = (ViewHolder) view.getTag();
		}

		String bean = getItem(position);
		xView.title.setText(bean);
		xView.img.setImageResource(imgs[position]);
		// The dot and the extra text are hidden first, so a recycled row does not keep them from
		// another position.
		xView.redhot.setVisibility(View.GONE);
		xView.content.setVisibility(View.GONE);
		if(type==1){
			// In type 1, row 2 shows a dot for pending finance notices and row 3 for pending PK
			// notices; both stay hidden until setUm supplies a profile.
			if(position==2 && um!=null && um.getFincNoticeNum()>0){
				xView.redhot.setVisibility(View.VISIBLE);
			}
			if(position==3 && um!=null && um.getPkNoticeNum()>0){
				xView.redhot.setVisibility(View.VISIBLE);
			}
			// Row 0 shows the point count, so 120 becomes "120 枚积分"; a value of -1 keeps the line
			// hidden.
			if(position==0 && Constants.point!=-1){
				xView.content.setText(Constants.point + " 枚积分");
				xView.content.setVisibility(View.VISIBLE);
			}
		}else{
			// In any other type, only row 0 can show a dot, for pending feedback notices.
			if(position==0 && um!=null && um.getFeedbackNoticeNum()>0){
				xView.redhot.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
	
	private ModelProfile um;
	
	/**
	 * Does not refresh the list itself; rows pick up the profile on their next bind.
	 */
	public void setUm(ModelProfile um) {
		this.um = um;
	}

}
