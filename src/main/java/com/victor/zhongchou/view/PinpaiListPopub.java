/*
 * A full-screen popup with class and brand header tabs, a search row and one shared list. The
 * isPinpai flag picks the mode. It sets whether the search row shows, which message code a row tap
 * sends, how the tapped item is cast, and which tab title gets the item's text. Header taps only
 * post raw codes to the Handler and highlight a tab. The mode changes only through setPinpai, and
 * setList reloads the list. Tapping the empty area dismisses the popup. Only the Activity
 * constructor runs init.
 */
package com.victor.zhongchou.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.victor.zhongchou.adapter.PopupPinpaiAdapter;
import com.victor.zhongchou.entity.ModelCustomPinpai;
import com.victor.zhongchou.util.Constants;
import com.misavan.appservice.model.custom.ModelCustomDomainMin;

import java.util.List;

public class PinpaiListPopub extends PopupWindow{
	private Activity context=null;
	private View.OnClickListener itemListener;
	private View menu;
	private ListView lv_list_left;
	private PopupPinpaiAdapter classAdapter1;
	private Handler handler;
	private TextView iv_search;
	private EditText et_search_word;
	private ImageView iv_search_clear;
	/**
	 * The mode flag is read by row clicks and setList. Set it with setPinpai before calling
	 * setList, since setList passes it on to the adapter.
	 */
	private boolean isPinpai=false;
	/**
	 * 品牌相关的
	 */
	private RelativeLayout rl_search=null;
	private RelativeLayout rl_class,rl_pinpai;
	private LinearLayout ll_class_head=null;
	private View emty_view=null;//点击空白区域关闭弹出框
    private TextView tv_title_class,tv_title_pinpai;
    private ImageView iv_class_icon,iv_pinpai_icon;
	public PinpaiListPopub(Context context) {
		super(context);
	}
	public PinpaiListPopub(Activity context,View.OnClickListener itemsOnClick,Handler handler,LinearLayout ll_class_head) {
		super(context);
		this.context=context;
		this.itemListener=itemsOnClick;
		this.handler=handler;
		this.ll_class_head=ll_class_head;
		init();
	}
	public boolean isPinpai() {
		return isPinpai;
	}

	/**
	 * Depends on init having run; otherwise rl_search is still null.
	 */
	public void setPinpai(boolean isPinpai) {
		this.isPinpai = isPinpai;
		if(isPinpai){
			rl_search.setVisibility(View.VISIBLE);
		}else{
			rl_search.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 将分类和品牌标题都重置为未选中
	 */
	private void initTitle(){
		// Both tabs are reset first so that, after the caller highlights one, only that one looks
		// selected.
		tv_title_class.setTextColor(context.getResources().getColor(R.color.menu_class_no_select));
		tv_title_pinpai.setTextColor(context.getResources().getColor(R.color.menu_class_no_select));
		iv_class_icon.setImageResource(R.drawable.menu_hide);
		iv_pinpai_icon.setImageResource(R.drawable.menu_hide);
	}
	
	private void init(){
		menu = LayoutInflater.from(context).inflate(R.layout.popup_pinpai_list, null);
		lv_list_left=(ListView) menu.findViewById(R.id.lv_class_list1);
		iv_search = (TextView) menu.findViewById(R.id.iv_right);
		et_search_word = (EditText) menu.findViewById(R.id.et_search_word);
		iv_search_clear = (ImageView) menu.findViewById(R.id.iv_search_right);
		rl_search = (RelativeLayout) menu.findViewById(R.id.rl_search);
		
		/**
		 * 品牌相关的
		 */
		tv_title_class=(TextView) menu.findViewById(R.id.tv_title_class);
		tv_title_pinpai=(TextView) menu.findViewById(R.id.tv_title_pinpai);
		iv_class_icon=(ImageView) menu.findViewById(R.id.iv_class_icon);
		iv_pinpai_icon=(ImageView) menu.findViewById(R.id.iv_pinpai_icon);
		rl_class=(RelativeLayout) menu.findViewById(R.id.rl_title_class);
		rl_pinpai=(RelativeLayout) menu.findViewById(R.id.rl_title_pinpai);
		rl_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts bare code 1234 for the class tab. The popup's mode and list stay unchanged
				// here.
				handler.sendEmptyMessage(1234);
				initTitle();
				tv_title_class.setTextColor(context.getResources().getColor(R.color.menu_class_selected));
				iv_class_icon.setImageResource(R.drawable.menu_show);
			}
		});
		rl_pinpai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts bare code 12345 for the brand tab. Switching mode is left to whoever calls
				// setPinpai.
				handler.sendEmptyMessage(12345);
				initTitle();
				tv_title_pinpai.setTextColor(context.getResources().getColor(R.color.menu_class_selected));
				iv_pinpai_icon.setImageResource(R.drawable.menu_show);
			}
		});
		
		emty_view = menu.findViewById(R.id.emty_view);
		emty_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		
		// 设置弹出窗体的View
		setContentView(menu);
		// 设置弹出窗体的宽
		setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// Focusable and touchable let the popup take key and touch input, including clicks on the
		// empty area.
		setTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x50000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		classAdapter1=new PopupPinpaiAdapter(context);
		lv_list_left.setAdapter(classAdapter1);
		// The listeners read the adapter, so they are wired only after it exists.
		initListen();
		
	}
	
	/**
	 * 初始化监听
	 */
	@SuppressWarnings("unchecked")
	public void initListen(){
		iv_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// Sends the typed text as it stands, even when it is empty.
				Message msg=new Message();
				msg.what=Constants.PRO_PINPAI_SEARCH;
				msg.obj=et_search_word.getText().toString();
				handler.sendMessage(msg);
			}
		});
		iv_search_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// Only clears the field; no message is sent.
				et_search_word.setText("");
				
			}
		});
		lv_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Message msg=new Message();
				classAdapter1.setSelectPosition(position);
				// The cast must match the list contents: in brand mode the items must be
				// ModelCustomPinpai, otherwise ModelCustomDomainMin, or a ClassCastException is
				// thrown.
				if(isPinpai){
					msg.what=Constants.PRO_PINPAI_CHANGE;
					tv_title_pinpai.setText(((ModelCustomPinpai)classAdapter1.getItem(position)).getText());
				}else{
					msg.what=Constants.PRO_CLASS_CHANGE;
					tv_title_class.setText(((ModelCustomDomainMin)classAdapter1.getItem(position)).getName());
				}
				// The handler receives the item object, then the popup closes.
				msg.obj=classAdapter1.getItem(position);
				handler.sendMessage(msg);
				dismiss();
			}
		});
	}
	
	/**
	 * 设置按钮监听
	 * 
	 * @param itemListener
	 */
	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}
	
	public PopupPinpaiAdapter getClassAdapter1() {
		return classAdapter1;
	}
	/**
	 * Passes the mode to the adapter before the data so the rows render for that mode. It then
	 * highlights the tab matching the mode and shows classTitle on it; the other tab keeps its old
	 * text.
	 */
	public void setList(List<Object> classs,String classTitle){
		classAdapter1.setPinpai(isPinpai);
		classAdapter1.setList(classs);
		if(isPinpai){
			initTitle();
			tv_title_pinpai.setTextColor(context.getResources().getColor(R.color.menu_class_selected));
			iv_pinpai_icon.setImageResource(R.drawable.menu_show);
			tv_title_pinpai.setText(classTitle);
		}else{
			initTitle();
			tv_title_class.setTextColor(context.getResources().getColor(R.color.menu_class_selected));
			iv_class_icon.setImageResource(R.drawable.menu_show);
			tv_title_class.setText(classTitle);
		}
	}
	
	/**
	 * Selection is looked up by a domain string inside the adapter, not by position.
	 */
	public void setSelectPosition(String domain){
		classAdapter1.setSelectPosition(domain);
	}
	
	public void clearList(){
		classAdapter1.clear();
	}
}
