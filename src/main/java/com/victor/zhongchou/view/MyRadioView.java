/*
 * Not a View itself: a helper that builds one white, centred TextView on demand and remembers it
 * together with an id. getView must run before setCheck or getText, because both act on the text
 * view it creates.
 */
package com.victor.zhongchou.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.victor.zhongchou.util.DensityUtil;

public class MyRadioView {
	private TextView text;
	private Context context;
	private boolean check;
	private String cid;
	
	public MyRadioView(Context context) {
		this.context=context;
	}

	/**
	 * Each call replaces the remembered text view and id, so the helper only tracks the most
	 * recent view it returned.
	 */
	public View getView(String textStr,String cid2){
	        //文本
	    	text = new TextView( context);
			text.setText(textStr);
			text.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			text.setBackgroundColor(context.getResources().getColor(R.color.white));
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context,  60),
					DensityUtil.dip2px(context,  40));
			// The size is converted from dp (60×40), but these margins are passed as raw pixels.
			params.setMargins(100, 10, 10, 10);
			text.setLayoutParams(params);
			cid=cid2;
			return text;
	}

	public void setCheck(boolean check) {
		this.check = check;
		// Unchecked draws white with black text; checked uses the class_bg drawable with the
		// title-icon colour.
		if(check==false){
			text.setBackgroundColor(context.getResources().getColor(R.color.white));
			text.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			text.setBackgroundResource(R.drawable.class_bg);
			text.setTextColor(context.getResources().getColor(R.color.color_title_icon));
		}
	}

	public boolean getCheck() {
		return check;
	}
	
	public String getText() {
		// Concatenating with "" turns the CharSequence into a String.
		return text.getText()+"";
	}

	public void setText(TextView text) {
		this.text = text;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
