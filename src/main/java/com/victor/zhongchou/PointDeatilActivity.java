/*
 * Shows one mall item, identified by the "g_id" intent extra, using a detail request sent through
 * `DataModels`. The reply fills the icon, name, point cost and price, and renders the HTML
 * description in a `WebView`. The exchange button checks the login and compares `Constants.point`
 * with the displayed point cost, then opens `JiFenExchangeActivity` with the same id as "jid".
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.mall.ModelGoods;
import com.misavan.webcommon.model.ModelJsonResult;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PointDeatilActivity extends Activity implements BusinessResponses {
	private WebView webView1;
	private TextView jifen_val;
	private TextView value;
	private Button exchange_now;
	private DataModels dataModel;

	private Dialog mLoadingDialog;

	private String g_id;

	private TextView name;
	private ImageView img;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_deatil);
		ZhongChouApplication.getInstance().add(this);

		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		// Created once and reused: `getGoods` shows it and `OnMessageResponse` dismisses it.
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");

		webView1 = (WebView) findViewById(R.id.webView1);
		findView();

		// 获取商品id
		g_id = getIntent().getStringExtra("g_id");

		// With no id, no request is sent and the views keep their layout defaults.
		if (!StringUtil.isNull(g_id)) {
			getGoods(g_id);
		}

	}

	private void findView() {

		name = (TextView) findViewById(R.id.name);
		jifen_val = (TextView) findViewById(R.id.jifen_val);

		value = (TextView) findViewById(R.id.value);

		exchange_now = (Button) findViewById(R.id.exchange_now);

		img = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);

		exchange_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 登陆判断
				if (!StringUtil.isNull(Constants.token)) {

					// The cost is read back from the `jifen_val` text that `setResultUi` wrote. A
					// `point` of -1 or an empty label gives the insufficient-points toast. For
					// example, with 120 points a label of "100" opens the exchange, while "150"
					// shows the toast.
					if (Constants.point != -1 && !StringUtil.isNull(jifen_val.getText().toString())) {
						
						if (Constants.point >= Integer.valueOf(jifen_val.getText().toString()) ) {
							
							Intent intent = new Intent(PointDeatilActivity.this, JiFenExchangeActivity.class);
							intent.putExtra("jid", g_id);
							startActivity(intent);
							
						}else{
							Toast.makeText(PointDeatilActivity.this, "您的积分不足！", Toast.LENGTH_SHORT).show();
						}
						
					}
					else{
						
						Toast.makeText(PointDeatilActivity.this, "您的积分不足！", Toast.LENGTH_SHORT).show();
					}
					

				} else {
					
					HttpUtil.isUserLogin(PointDeatilActivity.this, Constants.TOAST_DESC_NOLOGIN);
				}

			}
		});

	}

	public void back(View view) {
		finish();
	}

	private void init( String content) {
		// Wraps the description in HTML tags and loads it with an about:blank base URL; software
		// layer rendering and single-column layout are then applied.
		webView1.loadDataWithBaseURL("about:blank",
				"<HTML>" + content + "</HTML>", "text/html", "utf-8", null);

		webView1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView1.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@SuppressWarnings("deprecation")
	private void getGoods(String gId) {

		// Shows the dialog only when it is not already showing.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", gId);

		String url = "http://203.0.113.10:8080/mall/goods/detail?appid=YOUR_APP_ID";
		dataModel.doLoginAction(url, params);
	}

	private void setResultUi(ModelGoods modelGoods) {

		ModelHeadIcon icon = modelGoods.getImageIco();
		// The image is loaded only when the item has a non-empty icon path; otherwise `img` keeps
		// its current content.
		if (icon != null && !StringUtil.isNull(icon.getIcon())) {
			ImageLoaderUtil.display(this, icon.getIcon(), img);
		}
		title.setText(modelGoods.getName());
		name.setText(modelGoods.getName());
		jifen_val.setText(modelGoods.getEqualIntegral() + "");
		value.setText("￥" + modelGoods.getPrice());
		
		init(modelGoods.getGoodsDesc());
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr,
			AjaxStatus status) throws JSONException {

		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);

		// Only code 1 fills the UI; any other code shows the server's description, and the views
		// stay unfilled.
		if (modelJsonResult.getCode() == 1) {
			// 解析数据
			ModelGoods modelGoods = modelJsonResult
					.getResult(ModelGoods.class);
			setResultUi(modelGoods);

		} else {
			// 失败
			Toast.makeText(this, modelJsonResult.getDesc(),
					Toast.LENGTH_SHORT).show();
		}
	}

}
