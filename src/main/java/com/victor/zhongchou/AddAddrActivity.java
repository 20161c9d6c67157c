/*
 * Lets the user create a new delivery address or edit an existing one, then sends it to the server
 * and closes on success. If the intent carries an "addr_model" extra, the fields are filled from
 * it and saving goes to the modify URL; otherwise saving goes to the create URL. The province,
 * city and county are picked in a CityPicker dialog. Area lists are fetched with loadCityData, and
 * the shared flag field records which level (0, 1 or 2) the next reply fills. Every server reply
 * comes back through OnMessageResponse, which tells area, create and modify replies apart by the
 * URL path.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.widget.CityPicker;
import com.misavan.appservice.model.mall.ModelArea;
import com.misavan.appservice.model.mall.ModelCustomerAddressSimple;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AddAddrActivity extends Activity implements BusinessResponses {

	private EditText name, phone;
	private TextView city;
	private EditText addr;
	private CheckBox set_default;
	private TextView nav_title;
	/**
	 * Address being edited, or null in create mode; saveData takes the region ids from it when no
	 * region was picked in the dialog.
	 */
	private ModelCustomerAddressSimple addrModel;

	/**
	 * Area levels filled by OnMessageResponse; whether towns is empty decides whether a county id
	 * is sent and whether a town name is shown.
	 */
	private ArrayList<ModelArea> provinces = new ArrayList<ModelArea>();
	private ArrayList<ModelArea> cities = new ArrayList<ModelArea>();
	private ArrayList<ModelArea> towns = new ArrayList<ModelArea>();

	/**
	 * Level of the pending area request: 0 provinces, 1 cities, 2 towns; set by loadCityData and
	 * read when the reply arrives.
	 */
	private int flag = 0;

	/**
	 * Province, city and county ids copied from the picker on confirm; they stay empty until then.
	 */
	String pid = "";
	String cid = "";
	String tid = "";
	/**
	 * true means create and false means modify; it chooses the URL in saveData.
	 */
	private boolean type = true;
	private DataModels dataModel;

	private Dialog mMenuDialog;
	private View mMenuView;
	private CityPicker cityPicker;

	/**
	 * Id of the edited address, narrowed to int from getAddressId; it is sent as addressId only in
	 * modify mode.
	 */
	private int aid;

	/**
	 * From the "choose" extra; when true, a successful create broadcasts the new address before
	 * finishing.
	 */
	private boolean isChoose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_addr_page);
		ZhongChouApplication.getInstance().add(this);
		name = (EditText) findViewById(R.id.name_input);
		phone = (EditText) findViewById(R.id.phone_input);
		city = (TextView) findViewById(R.id.city_input);
		addr = (EditText) findViewById(R.id.addr_input);
		set_default = (CheckBox) findViewById(R.id.set_default);
		nav_title = (TextView) findViewById(R.id.nav_title);

		dataModel = new DataModels(this);
		// Registering this activity makes every reply from dataModel arrive in OnMessageResponse.
		dataModel.addResponseListener(this);

		// The presence of the serialized model alone decides edit mode and the title text.
		addrModel = (ModelCustomerAddressSimple) getIntent().getSerializableExtra("addr_model");
		isChoose = getIntent().getBooleanExtra("choose", false);

		if (addrModel != null) {
			setDatas(addrModel);
			nav_title.setText("修改地址");
			type = false;
		} else {
			nav_title.setText("添加地址");
			type = true;
		}

	}

	/**
	 * Shows the region as the province, city and county names joined with no separator; a level
	 * whose object or name is null adds nothing. For example, province "A", a null city and county
	 * "C" give "AC".
	 */
	private void setDatas(ModelCustomerAddressSimple addrModel) {
		this.aid = (int) addrModel.getAddressId();
		name.setText(addrModel.getRealName());
		phone.setText(addrModel.getMobilePhone());
		String province = "";
		if (addrModel.getProvince() != null) {
			if (!StringUtil.isNull(addrModel.getProvince().getName())) {
				province = addrModel.getProvince().getName();
			}
		}
		String city_str = "";
		if (addrModel.getCity() != null) {
			if (!StringUtil.isNull(addrModel.getCity().getName())) {
				city_str = addrModel.getCity().getName();
			}
		}
		String county = "";
		if (addrModel.getCounty() != null) {
			if (!StringUtil.isNull(addrModel.getCounty().getName())) {
				county = addrModel.getCounty().getName();
			}
		}
		city.setText(province + city_str + county);
		addr.setText(addrModel.getDetailedAddre());
		// The box is only ever checked here, never cleared, so it keeps its layout default when
		// the address is not the default one.
		if (addrModel.isDefaultStatus()) {
			set_default.setChecked(true);
		}
	}

	public void back(View v) {
		this.finish();
	}

	/**
	 * Checks name, phone presence, phone format, region and detail address in that order; the
	 * first failure shows one toast and nothing is sent.
	 */
	public void save(View v) {
		// 省市区，详细地址，收货人，手机号码，默认
		String name_tmp = name.getText().toString();
		String phone_tmp = phone.getText().toString();
		String city_tmp = city.getText().toString();
		String addr_tmp = addr.getText().toString();

		if (StringUtil.isNull(name_tmp)) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNull(phone_tmp)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isHandset(phone_tmp)) {
			Toast.makeText(this, "请输入合格手机号", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNull(city_tmp) || "请选择".equals(city_tmp)) {
			Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNull(addr_tmp)) {
			Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
		} else {
			// Without a token the login prompt is shown instead of saving.
			if (StringUtil.isNull(Constants.token)) {
				HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
			} else {
				// The default choice is sent as the string "true" or "false".
				if (set_default.isChecked()) {
					saveData(name_tmp, phone_tmp, city_tmp, addr_tmp, "true");
				} else {
					saveData(name_tmp, phone_tmp, city_tmp, addr_tmp, "false");
				}
			}

		}

	}

	public void showCities(View v) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			chooseCity();
		}

	}

	/**
	 * Sends the parent area id (empty for the top level) with the token; the flag stored first
	 * tells OnMessageResponse which list the reply fills.
	 */
	public void loadCityData(String id, int type) {
		this.flag = type;
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/mall/customer/areas?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("areaId", id);
		dataModel.doLoginAction(url, params);
	}

	private void saveData(String name, String phone, String city, String addr, String isDefault) {
		Map<String, String> params = new HashMap<String, String>();
		String url;
		if (type) {
			url = "http://203.0.113.10:8080/mall/customer/address/create?appid=YOUR_APP_ID";
		} else {
			url = "http://203.0.113.10:8080/mall/customer/address/modify?appid=YOUR_APP_ID";
			// Only the modify request names the address it changes.
			params.put("addressId", aid + "");
		}
		// The literal text "null" is treated the same as a missing id, so neither is ever sent.
		if (pid == null || "null".equals(pid)) {
			pid = "";
		}
		if (cid == null || "null".equals(cid)) {
			cid = "";
		}
		// With no towns loaded, the county id is cleared, so a region with only two levels sends
		// an empty county.
		if (tid == null || "null".equals(tid) || towns.size() <= 0) {
			tid = "";
		}
		// When no province was picked, all three ids come from the edited address, so an unchanged
		// region keeps its stored ids.
		if ("".equals(pid)) {
			if (addrModel.getProvince() != null) {
				pid = addrModel.getProvince().getId() + "";
			}
			if (addrModel.getCity() != null) {
				cid = addrModel.getCity().getId() + "";
			}
			if (addrModel.getCounty() != null) {
				tid = addrModel.getCounty().getId() + "";
			}
		}
		params.put("token", Constants.token);
		params.put("realName", name);
		params.put("mobilePhone", phone);
		params.put("province", pid);
		params.put("city", cid);
		params.put("county", tid);
		params.put("detailedAddre", addr);
		params.put("defaulted", isDefault);

		dataModel.doLoginAction(url, params);
	}

	// 创建选择城市的dialog
	private void chooseCity() {
		// Requests the provinces (flag 0, empty parent id) before the picker view is built. The
		// reply handler writes into cityPicker, so that view must exist by the time the reply is
		// processed.
		loadCityData("", 0);
		initSelectCityView();
		// A new dialog is made unless one is already showing, so it wraps the view that was just
		// inflated.
		if (mMenuDialog == null || !mMenuDialog.isShowing()) {
			mMenuDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mMenuDialog.show();
	}

	private void initSelectCityView() {
		mMenuView = getLayoutInflater().inflate(R.layout.scroll_city_view, null);
		cityPicker = (CityPicker) mMenuView.findViewById(R.id.citypicker);
		cityPicker.setContext(this);
		Button confirm = (Button) mMenuView.findViewById(R.id.conf);

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pid = cityPicker.getPid();
				cid = cityPicker.getCid();
				tid = cityPicker.getTid();
				// The town name is added only when towns were loaded, and any "null" piece is
				// removed. For example, pStr "A" with cStr "null" shows "A".
				if (towns.size() <= 0) {
					city.setText((cityPicker.pStr + cityPicker.cStr).toString().replace("null", ""));
				} else {
					city.setText((cityPicker.pStr + cityPicker.cStr + cityPicker.tStr).toString().replace("null", ""));
				}
				// Clearing the reference makes the next chooseCity build a fresh dialog.
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});

		Button cancel = (Button) mMenuView.findViewById(R.id.cal);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMenuDialog != null && mMenuDialog.isShowing()) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}
			}
		});
	}

	@SuppressLint("InlinedApi")
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status) throws JSONException {
		// Code 1 means success and -2 means the session needs a login; requests are matched by URL
		// path.
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		ModelCustomerAddressSimple modelCustomerAddress;
		if (url.contains("/mall/customer/areas")) {
			if (modelJsonResult.getCode() == 1) {
				List<ModelArea> modelAreas = modelJsonResult.getResult(List.class, ModelArea.class);
				// Only the list for the current flag is cleared, so an empty reply still empties
				// that level and the picker is updated with the empty list.
				if (flag == 0) {
					provinces.clear();
				} else if (flag == 1) {
					cities.clear();
				} else if (flag == 2) {
					towns.clear();
				}
				if (modelAreas != null && modelAreas.size() > 0) {

					for (int i = 0; i < modelAreas.size(); i++) {
						if (flag == 0) {
							provinces.add(modelAreas.get(i));
						} else if (flag == 1) {
							cities.add(modelAreas.get(i));
						} else if (flag == 2) {
							towns.add(modelAreas.get(i));
						}
					}
				}
				if (flag == 0) {
					cityPicker.setDatas(provinces);
				} else if (flag == 1) {
					cityPicker.setCityData(cities);
				} else if (flag == 2) {
					cityPicker.setDownData(towns);
				}
			} else if (modelJsonResult.getCode() == -2) {
				// 去登陆
				HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
			}
		} else if (url.contains("/mall/customer/address/create")) {
			if (modelJsonResult.getCode() == 1) {
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				if (isChoose) {
					modelCustomerAddress = modelJsonResult.getResult(ModelCustomerAddressSimple.class);
					// Sends the created address under "ADDR" on the local "active_jifen" action.
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("active_jifen").putExtra("ADDR", modelCustomerAddress));
				}
				this.finish();
			} else {
				// On failure the server's description is shown; code -2 also opens the login
				// prompt.
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				if (modelJsonResult.getCode() == -2) {
					// 去登陆
					HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
				}
			}
		} else if (url.contains("/mall/customer/address/modify")) {
			if (modelJsonResult.getCode() == 1) {
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				if (modelJsonResult.getCode() == -2) {
					// 去登陆
					HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
				}
			}
		}

	}
}
