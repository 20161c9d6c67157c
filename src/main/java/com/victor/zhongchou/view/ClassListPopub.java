/*
 * A full-screen popup over a translucent backdrop that lists classes from a PopupClassAdapter.
 * Tapping a row marks it selected in the adapter, posts a PRO_CLASS_CHANGE message carrying that
 * row's item to the supplied Handler, and closes the popup. Releasing a touch below the list also
 * closes it. Callers fill or empty the list with setList and clearList. Only the three-argument
 * constructor stores the handler and runs init, which builds the content view and the adapter.
 */
package com.victor.zhongchou.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.victor.zhongchou.R;
import com.victor.zhongchou.adapter.PopupClassAdapter;
import com.victor.zhongchou.util.Constants;

import java.util.List;

public class ClassListPopub extends PopupWindow{
	private Context context=null;
	private View.OnClickListener itemListener;
	private View menu;
	private ListView lv_list_left;
	private PopupClassAdapter classAdapter1;
	private Handler handler;
	public ClassListPopub(Context context) {
		super(context);
	}
	public ClassListPopub(Context context,View.OnClickListener itemsOnClick,Handler handler) {
		super(context);
		this.context=context;
		this.itemListener=itemsOnClick;
		this.handler=handler;
		init();
	}
	
	/**
	 * Builds the content view and then the adapter before wiring the listeners, so the click
	 * handler always has an adapter to read from.
	 */
	private void init(){
		menu = LayoutInflater.from(context).inflate(R.layout.popup_class_list, null);
		lv_list_left=(ListView) menu.findViewById(R.id.lv_class_list1);
		// 设置弹出窗体的View
		this.setContentView(menu);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x50000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		classAdapter1=new PopupClassAdapter(context);
		lv_list_left.setAdapter(classAdapter1);
		initListListen();
		// 触摸位置在列表下方时抬起则关闭弹出框
		menu.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The release point is compared with the list's bottom edge. The list's bottom is
				// measured in its parent's coordinates and the touch in the content view's
				// coordinates.
				int height = lv_list_left.getBottom();
				int y = (int) event.getY();
				
				// Only ACTION_UP can close the popup, so a drag that starts below the list but
				// ends on it keeps it open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the backdrop, including those
				// that do not dismiss.
				return true;
			}
		});
		
	}
	
	/**
	 * 初始化监听
	 */
	@SuppressWarnings("unchecked")
	public void initListListen(){
		lv_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Message msg=new Message();
				// The selection is stored before the message is built, so the adapter already
				// shows the new row when the handler runs.
				classAdapter1.setSelectPosition(position);
				msg.what=Constants.PRO_CLASS_CHANGE;
				// The message carries the adapter's item object itself, not the row index.
				msg.obj=classAdapter1.getItem(position);
				handler.sendMessage(msg);
				// The popup closes right after sending, so each pick produces exactly one message.
				dismiss();
			}
		});
	}
	
	public void setList(List<Object> classs){
		classAdapter1.setList(classs);
	}
	
	public void clearList(){
		classAdapter1.clear();
	}
	
	/**
	 * 设置按钮监听
	 * 
	 * @param itemListener
	 */
	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}
	public PopupClassAdapter getClassAdapter1() {
		return classAdapter1;
	}

}
