/*
 * Shows two leaderboards, the user's own place in each, award text and a date, all from one server
 * request. onCreate builds the views and adapters through init. It then creates the DataModels and
 * registers this activity as its listener before ranking() sends the request, because the reply
 * comes back through OnMessageResponse. That callback dismisses the loading dialog, parses one
 * ModelRankingList and fills both adapters and the labels from it. refreshRanking clears both
 * adapters and sends the same request again.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.ARankingAdapter;
import com.victor.zhongchou.adapter.VRankingAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.victor.zhongchou.widget.ListViewForScrollView;
import com.misavan.appservice.model.game.ModelAwardRankingList;
import com.misavan.appservice.model.game.ModelRankingAward;
import com.misavan.appservice.model.game.ModelRankingList;
import com.misavan.appservice.model.game.ModelVictoryRankingList;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 排行榜
 * 
 */
public class RateDeatilActivity extends Activity implements
		BusinessResponses {

	
	//---------星级排行榜
	/** 星级排行榜list */
	private ListViewForScrollView list_win;
	
	/**
	 * Adapter for the star ranking list; it also receives the user's own star ranking entry
	 * through setMyVRank.
	 */
	private VRankingAdapter adapter_win;
	
	private TextView tv_my_win;
	
	
	//-----------投资排行榜
	/** 投资排行榜list */
	private ListViewForScrollView list_top_user;
	
	/**
	 * Adapter for the investment ranking list; it also receives the user's own award ranking entry
	 * through setMyARank.
	 */
	private ARankingAdapter adapter_top_user;
	
	private TextView tv_my_top;

	/** 时间logo */
	private ImageView date_logo;
	
	/** 奖励排行文本 */
	private TextView tv_rank_no1,tv_rank_no4;
	
	/** 奖励排行时间 */
	private TextView tv_point_date;

	/** 模型 */
	private DataModels dataModel;
	/**
	 * Each ranking() call creates a new dialog here, and OnMessageResponse dismisses it.
	 */
	private Dialog mLoadingDialog;

	
	/** 我的排行板块 */
	private LinearLayout ll_my_rate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk_rate);
		init();
		
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		
		ranking();
	}

	
	
	/**
	 * findview must run first, because every field used below stays null until then. The "my
	 * ranking" block is shown only when a login token exists.
	 */
	private void init(){
		findview();
		
		adapter_win = new VRankingAdapter(this);
		list_win.setAdapter(adapter_win);
		adapter_win.setMore(true);
		
		adapter_top_user = new ARankingAdapter(this);
		list_top_user.setAdapter(adapter_top_user);
		adapter_top_user.setMore(true);
		
		if (StringUtil.isNull(Constants.token)) {
			ll_my_rate.setVisibility(View.GONE);
		} else {
			ll_my_rate.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void findview() {
		list_win = (ListViewForScrollView) findViewById(R.id.list_win);
		list_top_user = (ListViewForScrollView) findViewById(R.id.list_top_user);
		tv_point_date = (TextView) findViewById(R.id.tv_point_date);
		
		tv_my_win = (TextView) findViewById(R.id.tv_my_win_date);
		tv_my_top = (TextView) findViewById(R.id.tv_my_top_date);
		ll_my_rate = (LinearLayout) findViewById(R.id.ll_my_rate);
		tv_rank_no1 = (TextView) findViewById(R.id.tv_rank_no1);
		tv_rank_no4 = (TextView) findViewById(R.id.tv_rank_no4);
		date_logo = (ImageView) findViewById(R.id.date_logo);
		
	}

	public void back(View view) {
		RateDeatilActivity.this.finish();
	}
	
	/**
	 * Takes a View so it can serve as a click handler. The adapters are cleared only when both
	 * exist, but the request is sent again in every case.
	 */
	public void refreshRanking(View v) {
		
		if (adapter_win != null && adapter_top_user != null) {
			adapter_win.clear();
			adapter_top_user.clear();
		}
		ranking();
	}

	/**
	 * The token goes into the params whether or not the user is logged in.
	 */
	private void ranking(){
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/game/ranking?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		dataModel.doLoginAction(url, params);
	}
	
	/**
	 * This is the only request the activity sends, so the URL is not checked. A null
	 * ModelRankingList leaves every view unchanged.
	 */
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		ModelRankingList modeRanking = modelJsonResult
				.getResult(ModelRankingList.class);
		
		if (modeRanking != null) {
			
			/*-------------星级排行榜----------------*/
			
			List<ModelVictoryRankingList> verLists = modeRanking.getVictoryRankingLists();
			// A missing or empty star list skips setList. The award list below is passed on
			// whenever it is non-null, even when it is empty.
			if (verLists != null && verLists.size() > 0) {
				
				// The rows are copied into an ArrayList<Object> because that is the type handed to
				// setList.
				ArrayList<Object> myList = new ArrayList<Object>();
				for (ModelVictoryRankingList victoryRanking : verLists) {
					myList.add(victoryRanking);
				}
				adapter_win.setList(myList, true);
			}
			
			
			
			/*-------------投资排行榜----------------*/
			
			List<ModelAwardRankingList> pointlist = modeRanking.getAwardRankingLists();
			
			if (pointlist != null) {
				ArrayList<Object> myList = new ArrayList<Object>();
				for (ModelAwardRankingList awardRanking : pointlist) {
					myList.add(awardRanking);
				}
				adapter_top_user.setList(myList, true);
			}
			
			
			
			
			
			
			
			//我的星级排行
			ModelVictoryRankingList myVRank = modeRanking.getMyVictoryRanking();
			if (myVRank != null) {
				// The label is built from a prefix, the rank and a suffix; for example, a ranking
				// of 7 gives 您的排名第7名. This star-ranking text is written to tv_my_top, and the
				// no-ranking text is used when there is no own entry.
				StringBuffer buffer = new StringBuffer();
				buffer.append("您的排名第");
				buffer.append(myVRank.getRanking());
				buffer.append("名");
				this.adapter_win.setMyVRank(myVRank);
				tv_my_top.setText(buffer.toString());
			}else {
				tv_my_top.setText("暂无排名");
			}
			
			//我的积分排行
			ModelAwardRankingList myARank = modeRanking.getMyAwardRanking();
			if (myARank != null) {
				// Same pattern for the award ranking, whose text is written to tv_my_win.
				StringBuffer buffer = new StringBuffer();
				buffer.append("您的排名第");
				buffer.append(myARank.getRanking());
				buffer.append("名");
				this.adapter_top_user.setMyARank(myARank);
				tv_my_win.setText(buffer.toString());
			}else {
				tv_my_win.setText("暂无排名");
			}
			
			
			//奖励文本
			ModelRankingAward rankingAward =  modeRanking.getRankingAward();
			// The award lines are set only when they are present; otherwise the text from the
			// layout stays.
			if (rankingAward != null) {
				Log.i("TAG", rankingAward.getLine1()+":"+rankingAward.getLine2());
				tv_rank_no1.setText(rankingAward.getLine1());
				tv_rank_no4.setText(rankingAward.getLine2());
				
			}
			
			// The date logo becomes visible only once a creation date arrives, and the date is
			// shortened by ZhongChouUtils.formatDateShort.
			if (modeRanking.getCreateDate() != null) {
				date_logo.setVisibility(View.VISIBLE);
				tv_point_date.setText(ZhongChouUtils.formatDateShort(modeRanking.getCreateDate()));
			}
		}
	}
}
