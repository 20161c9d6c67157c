/*
 * Screen for exchanging one goods item, identified by the "jid" intent extra, for a delivery
 * address. With a token present, onCreate fetches the exchange detail, whose reply fills the goods
 * views and the address block. toAddrPage opens the add-address or address-list screen with
 * "choose" set, and a chosen address returns as the local broadcast "active_jifen" carrying
 * "ADDR", which MyReceiver writes into addrModel before redrawing. confirmExchange posts token,
 * goodsId, addressId and the note, and OnMessageResponse tells the two replies apart by URL
 * substring. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.mall.ModelCustomerAddressSimple;
import com.misavan.appservice.model.mall.ModelExchangeDetail;
import com.misavan.appservice.model.mall.ModelGoodsExchangeReturn;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JiFenExchangeActivity extends Activity implements BusinessResponses{
	private TextView title,consume,val;
	private EditText tip_msg;
	private ImageView ex_img;
	
	/**
	 * Current delivery address; null makes initAddrs show the noAddr prompt. Set by the detail
	 * reply and by the "active_jifen" broadcast, whichever came last.
	 */
	private ModelCustomerAddressSimple addrModel = null;
	/**
	 * Goods id from the "jid" extra, sent as goodsId on confirm.
	 */
	private String goods_goodsId = "";
	private TextView addr_desc,addr_name,addr_phone;
	private LinearLayout hasAddr;
	private TextView noAddr;
	
	private DataModels dataModel;;
	private Dialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen_exchange_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
		title = (TextView) this.findViewById(R.id.title);
		consume = (TextView) this.findViewById(R.id.consume);
		val = (TextView) this.findViewById(R.id.val);
		tip_msg = (EditText) this.findViewById(R.id.tip_msg);
		ex_img = (ImageView) this.findViewById(R.id.ex_img);
		addr_name = (TextView) this.findViewById(R.id.addr_name);
		addr_phone = (TextView) this.findViewById(R.id.addr_phone);
		addr_desc = (TextView) this.findViewById(R.id.addr_desc);
		hasAddr = (LinearLayout) this.findViewById(R.id.hasAddr);
		noAddr = (TextView) this.findViewById(R.id.noAddr);
		
		goods_goodsId = getIntent().getStringExtra("jid");
		
		// Without a token the detail is not fetched, so the goods views keep their layout
		// defaults.
		if(StringUtil.isNull(Constants.token)){
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN,false);
		}else{
			loadData();
		}
		// Registered whether or not the user is logged in, so an address chosen later still
		// reaches this screen.
		registerMyReceiver();
	}
	
	private void initAddrs(){
		if(addrModel != null){
			hasAddr.setVisibility(View.VISIBLE);
			noAddr.setVisibility(View.GONE);
			addr_name.setText(addrModel.getRealName());
			addr_phone.setText(addrModel.getMobilePhone());
			String province = "";
			// Each of province, city and county adds its name only when present and non-empty,
			// otherwise "", and the parts are joined with no separator, e.g. province "A", no
			// city, county "C" gives "AC" followed by the detailed address.
			if(addrModel.getProvince() != null && !StringUtil.isNull(addrModel.getProvince().getName())){
				province = addrModel.getProvince().getName();
			}
			String city = "";
			if(addrModel.getCity() != null && !StringUtil.isNull(addrModel.getCity().getName())){
				city = addrModel.getCity().getName();
			}
			String county = "";
			if(addrModel.getCounty() != null && !StringUtil.isNull(addrModel.getCounty().getName())){
				county = addrModel.getCounty().getName();
			}
			addr_desc.setText(province+city+county+addrModel.getDetailedAddre());
		}else{
			hasAddr.setVisibility(View.GONE);
			noAddr.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void loadData() {	
		if(mLoadingDialog != null && !mLoadingDialog.isShowing())
			mLoadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/mall/customer/exchange/detail?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		// Reads the same extra as goods_goodsId.
		params.put("goodsId", getIntent().getStringExtra("jid"));
		dataModel.doLoginAction(url, params);
	}
	
	private void initView(ModelExchangeDetail model){
		// A null model or goods leaves all goods views unchanged; the image loads only when an
		// icon URL is non-empty.
		if(model != null && model.getGoods() != null){
			title.setText(model.getGoods().getName());
			val.setText("价值：￥"+model.getGoods().getPrice());
			consume.setText("所耗积分："+model.getGoods().getEqualIntegral());
			if(model.getGoods() != null && model.getGoods().getImageIco() != null && !StringUtil.isNull(model.getGoods().getImageIco().getIcon()))
			ImageLoaderUtil.display(this, model.getGoods().getImageIco().getIcon(), ex_img);
		}
	}

	public void back(View v){
		this.finish();
	}
	
	public void confirmExchange(View v){
		if(StringUtil.isNull(Constants.token)){
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN,false);
		}else{
			// An address id of 0 or below counts as no address, the same as a null addrModel.
			if(addrModel == null || addrModel.getAddressId() <=0){
				Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
			}else{
				Map<String, String> params = new HashMap<String, String>();
				String url = "http://203.0.113.10:8080/mall/customer/exchange?appid=YOUR_APP_ID";
				params.put("token", Constants.token);
				params.put("goodsId", goods_goodsId);
				params.put("addressId", addrModel.getAddressId()+"");
				// The note is sent as typed, possibly empty.
				params.put("exchangeDes", tip_msg.getText().toString());
				dataModel.doLoginAction(url, params);
			}
		}
	}
	
	public void toAddrPage(View v){
		// The visible prompt decides the target: with no address the user goes to add one,
		// otherwise to the list to choose one.
		if(noAddr.getVisibility() == View.VISIBLE){
			Intent intent = new Intent(this, AddAddrActivity.class);
			intent.putExtra("choose",true);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, MyAddrActivity.class);
			intent.putExtra("choose",true);
			startActivity(intent);
		}
		
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void OnMessageResponse(String url, String jsonStr,
			AjaxStatus status) throws JSONException {
		if(mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
			ModelJsonResult j_result = ModelJsonResult.fromJson(jsonStr);
			// This test must come before the next one, because the detail URL also contains
			// "/mall/customer/exchange".
			if(url.contains("/mall/customer/exchange/detail")){
				if(j_result.getCode() == 1){
					ModelExchangeDetail model = j_result.getResult(ModelExchangeDetail.class);
					// Replaces any address picked earlier through the broadcast, possibly with
					// null.
					addrModel = model.getCustomerAddress();
					initView(model);
					initAddrs();
				}else if(j_result.getCode() == -2){
					HttpUtil.isLogin(this, j_result.getDesc(), true);
				}
			}else if(url.contains("/mall/customer/exchange")){
				// The result block runs when a return object parsed or the code is not 1; success
				// needs a non-null return with returnStatus true.
				ModelGoodsExchangeReturn exReturn = j_result.getResult(ModelGoodsExchangeReturn.class);
				if(exReturn != null || j_result.getCode() != 1){
					boolean isSuc = exReturn != null && exReturn.isReturnStatus();
					if(isSuc){
						if(exReturn.getStats() != null){
							// On success the new integral goes to Constants.point and, with
							// experience, into shared preferences, so other screens see the
							// updated balance.
							int point = exReturn.getStats().getIntegral();
							int experience = exReturn.getStats().getExperience();
							Constants.point = point;
							SharedPreferencesUtil.saveData(this, "point", point);
							SharedPreferencesUtil.saveData(this, "experience", experience);
						}
						Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success.
						finish();
					}else{
						Toast.makeText(this, "兑换失败", Toast.LENGTH_SHORT).show();
						if(j_result.getCode() == -2){
							HttpUtil.isLogin(this, j_result.getDesc(), true);
						}
					}
				}
				// Shown for every exchange reply, after any success or failure toast.
				Toast.makeText(this, j_result.getDesc(), Toast.LENGTH_SHORT).show();
			}
	}
	
	private MyReceiver mMyReceiver;
	public void registerMyReceiver(){
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("active_jifen");
		LocalBroadcastManager.getInstance(this).registerReceiver(mMyReceiver, filter);		
	}
	
	public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("active_jifen".equals(intent.getAction())){
				// A null "ADDR" extra makes initAddrs switch to the noAddr prompt.
				addrModel = (ModelCustomerAddressSimple) intent.getSerializableExtra("ADDR");
				initAddrs();
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so the receiver no longer updates this finished
		// activity's views.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}
}
