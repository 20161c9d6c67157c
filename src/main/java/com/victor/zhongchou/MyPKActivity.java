/*
 * Lists the PK challenges the user raised or accepted, with two header labels acting as tabs
 * between the two lists. The type field, "raise" or anything else, picks which endpoint onRefresh
 * and onLoadMore call, and start() or init() recolor the headers to match. Both endpoints answer
 * through OnMessageResponse, which pages the results into one shared adapter and uses the response
 * URL to set its PK type. The intent's "type" extra picks the initial list. A "MYPK" broadcast
 * carrying "raise" switches to the raised list, and back() sends "MY_PK" when the activity was
 * opened with ispull. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.external.maxwin.view.XListView;
import com.victor.zhongchou.adapter.JiFenRecordsAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.game.ModelSendFightSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MyPKActivity extends Activity implements 
							XListView.IXListViewListener, BusinessResponses {

	private Dialog mLoadingDialog;
	/**
	 * One adapter serves both lists; every switch or refresh clears it before the first page is
	 * requested.
	 */
	private JiFenRecordsAdapter myPKAdpter;
	private DataModels dataModel;
	/**
	 * Paging state from the latest successful response of either endpoint.
	 */
	private Pagination pModel;
	private int cur_page = 1;
	private XListView myPKListView;//发起or接收的PK列表
	private RelativeLayout no_message;//没有消息的布局
	private TextView start_pk,accept_pk;//发起、接收PK
	private View start_pk_line,accept_pk_line;//发起、接收PK下划线
	/**
	 * "raise" selects the raised list; any other value, including null, selects the accepted list
	 * in refresh and load-more.
	 */
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pk_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");	
		
		accept_pk=(TextView)findViewById(R.id.accept_pk);
		accept_pk_line=findViewById(R.id.accept_pk_line);
		start_pk=(TextView)findViewById(R.id.start_pk);
		start_pk_line=findViewById(R.id.start_pk_line);
		
		myPKAdpter = new JiFenRecordsAdapter(this, false);
		myPKListView = (XListView)this.findViewById(R.id.myPK_listview);
		// Load-more starts disabled; OnMessageResponse turns it on once a page reports more pages
		// after it.
		myPKListView.setPullLoadEnable(false);
		myPKListView.setPullRefreshEnable(true);
		myPKListView.setXListViewListener(this,1);
		myPKListView.setAdapter(myPKAdpter);
		no_message = (RelativeLayout)findViewById(R.id.no_message);
		
		// A missing extra yields null here, which takes the accepted-list branch.
		type = this.getIntent().getStringExtra("type");
		if("raise".equals(type)){
			start();
		}else{
			init();
			//挑战赛我接受的
			if(StringUtil.isNull(Constants.token)){//判断是否登录
				HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
			} else {
				loadMyAcceptPKData();//加载我接受的PK
				// Set only on the logged-in path; otherwise type keeps the intent's value.
				type = "accept";
			}
		}
		registerReceiver();
	}

	

	//我接受的PK
	public void acceptPkRecord(View v){
		type = "accept";
		init();
		accept();
	}
	
	/**
	 * Highlights the accepted header and greys the raised one; start() applies the opposite
	 * colors.
	 */
	private void init(){
		accept_pk.setTextColor(getResources().getColor(R.color.index_bar_color));
		accept_pk_line.setBackgroundColor(getResources().getColor(R.color.index_bar_color));
		start_pk.setTextColor(getResources().getColor(R.color.darkGrey));
		start_pk_line.setBackgroundColor(getResources().getColor(R.color.darkGrey));
	}
	
	//点击发起
	public void pushStar(View v){
		if(StringUtil.isNull(Constants.token)){//判断是否登录
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else{
			Intent intent = new Intent(this, PKNewPushStarActivity.class);
			startActivity(intent);
		}		
	}
	
	
	//挑战赛我接受的
	private void accept(){
		if(StringUtil.isNull(Constants.token)){//判断是否登录
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else{
			//再更新数据
			myPKAdpter.clear();
			// Page resets to 1 so the adapter, just cleared, is refilled from the start.
			cur_page = 1;
			loadMyAcceptPKData();//加载我接受的PK
		}		
	}

	
	
	//我发起了
	public void startPkRecord(View v){
		type = "raise";
		start();
	}
	
	//显示我发起的PK
	private void start(){
		accept_pk.setTextColor(getResources().getColor(R.color.darkGrey));
		accept_pk_line.setBackgroundColor(getResources().getColor(R.color.darkGrey));
		start_pk.setTextColor(getResources().getColor(R.color.index_bar_color));
		start_pk_line.setBackgroundColor(getResources().getColor(R.color.index_bar_color));
		
		if(StringUtil.isNull(Constants.token)){//判断是否登录
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else{
			myPKAdpter.clear();
			cur_page= 1;
			loadMyRaisePKData();
		}
	}
	
	public void back(View v){
		// The broadcast is sent only when the activity was started with ispull set to true;
		// onBackPressed also routes here.
		if(this.getIntent().getBooleanExtra("ispull",false)){
			sendBroadcast(new Intent("MY_PK"));
		}
		this.finish();
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(int id) {
		//更新时间
		myPKListView.setRefreshTime();
		if (StringUtil.isNull(Constants.token)) {//判断是否登录
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			//再更新数据
			myPKAdpter.clear();
			// Refresh always restarts at page 1 of whichever list type currently selects.
			cur_page = 1;
			if("raise".equals(type)){//加载我发起的PK
				loadMyRaisePKData();
			}else{
				loadMyAcceptPKData();//加载我接受的PK
			}
		}
		myPKListView.stopRefresh();		
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(int id) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			// On the last page, load-more is switched off until a later response turns it back on.
			if (pModel != null && pModel.isLastPage()) {
				myPKListView.setPullLoadEnable(false);
				Toast.makeText(this, "没有更多数据了...", Toast.LENGTH_SHORT).show();
			} else {				
				// For example, cur_page 2 becomes 3, and type picks which endpoint receives it.
				cur_page++;
				if("raise".equals(type)){//加载我发起的PK
					loadMyRaisePKData();
				}else{
					loadMyAcceptPKData();//加载我接受的PK
				}
			}
		}		
		myPKListView.stopLoadMore();		
	}
	
	
	
	//加载我接受的PK信息
	private void loadMyAcceptPKData(){
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String,String> params = new HashMap<String,String>();
		String url = "http://203.0.113.10:8080/user/accept/fights?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		dataModel.doLoginAction(url, params);
	}
	
	//加载我PK 我发起的PK
	private void loadMyRaisePKData(){
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String,String> params = new HashMap<String,String>();
		String url = "http://203.0.113.10:8080/user/send/fights?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		dataModel.doLoginAction(url, params);
	}


	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult  = ModelJsonResult.fromJson(jsonStr);	
		// Responses from other URLs skip parsing and only update the empty-state visibility below.
		if(url.contains("/user/send/fights") || url.contains("/user/accept/fights")){
			if(modelJsonResult.getCode() == 1){
				@SuppressWarnings("unchecked")
				PageRows<ModelSendFightSimple> pageRows  = (PageRows<ModelSendFightSimple>)modelJsonResult.getResult(PageRows.class, ModelSendFightSimple.class);
				pModel = pageRows.getPage();
				// For example, curPage 1 of maxPage 3 enables load-more; this check never disables
				// it.
				if (pModel.getCurPage() < pModel.getMaxPage()) {
					myPKListView.setPullLoadEnable(true);
				}			
				List<ModelSendFightSimple> modelSendFightSimples = pageRows.getRows();
				if(modelSendFightSimples != null && modelSendFightSimples.size() > 0){
					ArrayList<Object> myList = new ArrayList<Object>();
					for(ModelSendFightSimple modelSendFightSimple : modelSendFightSimples){
						myList.add(modelSendFightSimple);
					}
					// The response URL, not the type field, decides the adapter's PK type: 1 for
					// raised, 2 for accepted.
					if(url.contains("/user/send/fights")){
						myPKAdpter.setList(myList, true);
						myPKAdpter.setPkType(1);//发起
					}else if(url.contains("/user/accept/fights")){
						myPKAdpter.setList(myList, true);
						myPKAdpter.setPkType(2);//接收
					}
				}
			}else if(modelJsonResult.getCode() == -2){
				HttpUtil.isLogin(MyPKActivity.this,  modelJsonResult.getDesc(), true);
			}
		}
		// Visibility depends on the adapter's count, so an empty or failed first page shows the
		// empty layout.
		if (myPKAdpter != null && myPKAdpter.getCount() <= 0) {
			no_message.setVisibility(View.VISIBLE);
			myPKListView.setVisibility(View.GONE);
		}else{
			no_message.setVisibility(View.GONE);
			myPKListView.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("MYPK".equals(intent.getAction())){
				// Any broadcast type is stored, so later refreshes use it, but only "raise"
				// triggers an immediate reload.
				type = intent.getStringExtra("type");
				if("raise".equals(type)){
					start();
				}
			}
		}
		
	}
	private MyReceiver myReceiver;
	private void registerReceiver(){
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MYPK");
		this.registerReceiver(myReceiver, filter);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate.
		this.unregisterReceiver(myReceiver);
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then back(null) sends the optional "MY_PK"
		// broadcast.
		super.onBackPressed();
		back(null);
	}

}
