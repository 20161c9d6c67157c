/*
 * Three-level cascading area picker built from a province, a city and a county
 * ScrollerNumberPicker inflated from city_picker. setDatas fills the first wheel and asks the
 * hosting AddAddrActivity to load level 1 data for the chosen id. setCityData then fills the
 * second wheel and requests level 2 in the same way, and setDownData fills the third. Each wheel
 * writes its id and label into shared fields read by the getters, and each finished scroll posts a
 * message that notifies the OnSelectingListener. onFinishInflate must have run before any setter,
 * since it is the only place the wheels are assigned.
 */
package com.victor.zhongchou.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.victor.zhongchou.AddAddrActivity;
import com.victor.zhongchou.R;
import com.misavan.appservice.model.mall.ModelArea;

import java.util.ArrayList;

public class CityPicker extends LinearLayout {
	/**
	 * Labels of the current selection; defaults are stored as parsed, while scrolled choices get a
	 * leading space.
	 */
	public String pStr, cStr, tStr;
	/**
	 * Last id reported by each wheel's endSelect; -1 means none yet, so the first scroll always
	 * reloads.
	 */
	private int tempProvinceIndex = -1, temCityIndex = -1,
			tempCounyIndex = -1;
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ScrollerNumberPicker counyPicker;
	private ArrayList<ModelArea> province_list;

	private ArrayList<ModelArea> couny_list;
	private String city_string;
	private String pid, cid, tid; // 记录当前的ID
	private String city_code_string;
	private Context context;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		};
	};
	private static final int REFRESH_VIEW = 0x001;
	private OnSelectingListener onSelectingListener;

	public CityPicker(Context context) {
		super(context);
		this.context = context;
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The default entry is split as "id;name", so "11;Beijing" gives pid "11" and pStr "Beijing".
	 * Without a semicolon, pid keeps its earlier value (null on the first call) and is still
	 * passed to loadCityData. The context must be an AddAddrActivity, or the cast throws.
	 */
	public void setDatas(ArrayList<ModelArea> provinces) {
		province_list = provinces;
		provincePicker.setData(this.province_list);
		String ps = provincePicker.setDefault(0);
		if (ps.contains(";")) {
			String[] strs = ps.split(";");
			this.pid = strs[0];
			this.pStr = strs[1];
		}
		((AddAddrActivity) context).loadCityData(pid, 1);

		provincePicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
					public void selecting(int id, String text) {
					}
					public void endSelect(int id, String text) {
						if (text == null || text.equals(""))
							return;
						pStr = " " + text;
						// Cities are reloaded only when the id changes: ids 5 then 5 load once,
						// but both post REFRESH_VIEW.
						if (tempProvinceIndex != id) {
							System.out.println("endselect");
							((AddAddrActivity) context).loadCityData(id + "", 1);
						}
						pid = "" + id;
						tempProvinceIndex = id;
						Message message = new Message();
						message.what = REFRESH_VIEW;
						handler.sendMessage(message);
					}
				});
	}

	public String getPid() {
		return pid;
	}

	public String getCid() {
		return cid;
	}

	public String getTid() {
		return tid;
	}


	/**
	 * Shows the city wheel, takes its first entry as cid/cStr and requests level 2 for it. Each
	 * call replaces the earlier listener.
	 */
	public void setCityData(ArrayList<ModelArea> citys) {
		cityPicker.setVisibility(VISIBLE);
		cityPicker.setData(citys);
		String cs = cityPicker.setDefault(0);
		if (cs.contains(";")) {
			String[] strs = cs.split(";");
			this.cid = strs[0];
			this.cStr = strs[1];
		}
		((AddAddrActivity) context).loadCityData(cid, 2);
		cityPicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
					public void selecting(int id, String text) {
					}
					public void endSelect(int id, String text) {
						if (text == null || text.equals(""))
							return;
						cStr = " " + text;
						// 防止重复刷新
						if (temCityIndex != id) {
							((AddAddrActivity) context).loadCityData(id + "", 2);
						}
						cid = "" + id;
						temCityIndex = id;
						Message message = new Message();
						message.what = REFRESH_VIEW;
						handler.sendMessage(message);
					}
				});
	}

	public void setDownData(ArrayList<ModelArea> counties) {
		// A null or empty list hides the county wheel but keeps tid and tStr from the previous
		// list.
		if (counties == null || counties.size() == 0) {
			counyPicker.setVisibility(INVISIBLE);
		} else {
			counyPicker.setVisibility(VISIBLE);
			couny_list = counties;
			counyPicker.setData(couny_list);
			String ds = counyPicker.setDefault(0);
			if (ds.contains(";")) {
				String[] strs = ds.split(";");
				this.tid = strs[0];
				this.tStr = strs[1];
			}
			counyPicker
					.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
						public void selecting(int id, String text) {
						}
						public void endSelect(int id, String text) {
							if (text == null || text.equals(""))
								return;
							tStr = " " + text;
							tid = "" + id;
							tempCounyIndex = id;
							Message message = new Message();
							message.what = REFRESH_VIEW;
							handler.sendMessage(message);
						}
					});
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		// City and county stay hidden until their data arrives.
		cityPicker.setVisibility(INVISIBLE);
		counyPicker.setVisibility(INVISIBLE);
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	/**
	 * Joins the selected text of all three wheels, hidden ones included, with no separator.
	 */
	public String getCity_string() {
		city_string = provincePicker.getSelectedText()
				+ cityPicker.getSelectedText() + counyPicker.getSelectedText();
		return city_string;
	}

}
