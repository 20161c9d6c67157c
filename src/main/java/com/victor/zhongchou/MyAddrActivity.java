/*
 * Lists the user's saved delivery addresses, reloading them from the server each time the screen
 * resumes, and opens the add-address screen while fewer than five exist. Requests go out through
 * dataModel.doLoginAction and all answers arrive in OnMessageResponse, which branches on the URL:
 * the address list, a delete, or a modify. The adapter is given the same data list, dataModel and
 * choose flag, and responses to delete and modify requests, which this activity never sends
 * itself, are handled here as well.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.MyAddrAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.mall.ModelCustomerAddressSimple;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 地址列表类
 * **/
public class MyAddrActivity extends Activity implements BusinessResponses {

	/**
	 * Shared with the adapter; loadData empties it and a successful list response refills it.
	 */
	private ArrayList<ModelCustomerAddressSimple> data = new ArrayList<ModelCustomerAddressSimple>();
	private MyAddrAdapter addrAdapter;
	private ListView addrListView;
	private Dialog mLoadingDialog;
	private DataModels dataModel;
	/**
	 * Read from the "choose" intent extra and handed to the adapter; when true and the loaded list
	 * is empty, a local broadcast is sent.
	 */
	private boolean isChoose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_addr_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);

		// 创建加载中对话框
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
		isChoose = getIntent().getBooleanExtra("choose", false);
		addrListView = (ListView) findViewById(R.id.addr_listview);
		addrAdapter = new MyAddrAdapter(this, data, dataModel, isChoose);
		addrListView.setAdapter(addrAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume means the list is fetched again after returning from another screen,
		// such as AddAddrActivity.
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(MyAddrActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			loadData();
		}
	}

	private void loadData() {
		// Cleared before the request so the response replaces the rows rather than adding to them.
		data.clear();
		// 显示加载中对话框
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/mall/customer/addresses?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		dataModel.doLoginAction(url, params);
	}

	public void back(View v) {
		finish();
	}

	public void toAddAddrPage(View v) {
		// The limit is five: with five addresses already loaded the toast is shown and no screen
		// opens, while four still allow adding one more.
		if (data != null && data.size() >= 5) {
			Toast.makeText(
					MyAddrActivity.this,
					"最多" + 5 + "条收货地址，无法创建新的地址",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(MyAddrActivity.this, AddAddrActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// 关闭加载中对话框
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// Only code 1 fills the list; code -2 passes the desc to HttpUtil.isLogin with true, and
		// other codes leave data empty.
		if(url.contains("/mall/customer/addresses")){
			if(modelJsonResult.getCode() == 1){
				List<ModelCustomerAddressSimple> modelAddrs = modelJsonResult.getResult(List.class, ModelCustomerAddressSimple.class);
				if (modelAddrs != null && modelAddrs.size() > 0) {
					for (ModelCustomerAddressSimple modelAddr : modelAddrs) {
						data.add(modelAddr);
					}
				}
				addrAdapter.notifyDataSetChanged();
				// Checked after the rows are added, so it fires only when a successful response
				// held no address.
				if(isChoose && data.size() <= 0){
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("active_jifen"));
				}
			} else if(modelJsonResult.getCode() == -2){
				HttpUtil.isLogin(MyAddrActivity.this, modelJsonResult.getDesc(), true);
			}
		} else if (url.contains("/mall/customer/address/delete")) {
			// The server's desc is shown whatever the code, and then the whole list is reloaded if
			// a token exists.
			Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
			if (StringUtil.isNull(Constants.token)) {
				HttpUtil.isLogin(MyAddrActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
			} else {
				loadData();
			}
		} else if(url.contains("/mall/customer/address/modify")){
			// Code 1 closes the screen after the toast; any other code keeps it open and shows the
			// same desc.
			if(modelJsonResult.getCode() == 1){
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
