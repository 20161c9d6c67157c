/*
 * A three-page intro overlay. The first page shows at start, the two "know" buttons advance from
 * page 1 to 2 and from 2 to 3, and the start button posts INTRO_OVER to the Handler. The popup
 * never dismisses itself, so the handler's owner must close it. A touch listener on the content
 * view consumes touches that no button takes.
 */
package com.victor.zhongchou.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.victor.zhongchou.R;

public class StartIntroPopub extends PopupWindow{
	private Activity context=null;
	/**
	 * Public so the receiving handler can match the code it gets from the start button.
	 */
	public static final int INTRO_OVER=2345;
	private View menu;
	private RelativeLayout start_intro1,start_intro2,start_intro3;
	private ImageView iv_konw1,iv_konw2,iv_start;
	private Handler handler;
	public StartIntroPopub(Activity context) {
		super(context);
	}
	public StartIntroPopub(Activity context,Handler handler) {
		super(context);
		this.context=context;
		this.handler=handler;
		init();
	}
	
	private void init(){
		menu = LayoutInflater.from(context).inflate(R.layout.popup_start_intro, null);
		//页面
		start_intro1=(RelativeLayout) menu.findViewById(R.id.start_intro1);
		start_intro2=(RelativeLayout) menu.findViewById(R.id.start_intro2);
		start_intro3=(RelativeLayout) menu.findViewById(R.id.start_intro3);
		// Hides all pages first, so only page 1 is visible however the layout sets them.
		showVisibility();
		start_intro1.setVisibility(View.VISIBLE);
		//ImageView
		iv_konw1=(ImageView) menu.findViewById(R.id.iv_kown1);
		iv_konw2=(ImageView) menu.findViewById(R.id.iv_kown2);
		iv_start=(ImageView) menu.findViewById(R.id.iv_start);
		iv_konw1.setOnClickListener(clickListener);
		iv_konw2.setOnClickListener(clickListener);
		iv_start.setOnClickListener(clickListener);
		
		
		// 设置弹出窗体的View
		this.setContentView(menu);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.dialogstyle);
		// 拦截所有触摸事件
		menu.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Consuming every touch keeps taps on the overlay from closing it or reaching
				// anything else; only the buttons act.
				return true;
			}
		});	
	}
	
	/**
	 * Called before showing any page, so exactly one page is visible at a time.
	 */
	private void showVisibility(){
		start_intro1.setVisibility(View.GONE);
		start_intro2.setVisibility(View.GONE);
		start_intro3.setVisibility(View.GONE);
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.iv_kown1:
					showVisibility();
					start_intro2.setVisibility(View.VISIBLE);
					break;
				case R.id.iv_kown2:
					showVisibility();
					start_intro3.setVisibility(View.VISIBLE);
					break;
				case R.id.iv_start:
					// Only notifies the handler; the popup stays open until its owner dismisses
					// it.
					handler.sendEmptyMessage(INTRO_OVER);
					break;
			}
		}
	};

}
