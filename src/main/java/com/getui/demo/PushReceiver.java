/*
 * Handles push-service broadcasts by their integer "action" extra. Action 10001 carries a JSON
 * payload: it is appended to the static log, then parsed, and its "ID" type and fields go into
 * shared preferences before MainTabActivity is started as a new task. For "SURVEY" payloads the
 * parsed domains are also left in the static list. Action 10002 stores the client ID in Constants.
 */
package com.getui.demo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.victor.zhongchou.MainTabActivity;
import com.victor.zhongchou.entity.CustomDomain;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver{


	/**
	 * Reset on every onReceive call and used for the preference writes and activity launches.
	 */
	private Context mContext;
	
	/**
	 * Replaced only when a SURVEY payload has a non-empty customDomains array; otherwise it keeps
	 * its earlier value, null at first.
	 */
	public static List<CustomDomain> list = null;

	/**
	 * 收到的透传数据, 每条一行
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@SuppressLint("InlinedApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			// With no payload the switch is left at once and nothing is parsed or saved.
			if (payload != null) {
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				payloadData.append(data);
				payloadData.append("\n");
				jstr = data;
			} else {
				break;
			}
			try {
				// 接收到推送消息
				JSONObject obj = new JSONObject(jstr);
				if(null != obj){
					// A missing "ID" key throws JSONException, so nothing is saved or launched.
					String type = obj.getString("ID");
					if (!StringUtil.isNull(type)) {
						// These are written before the type is checked, so an unknown type is
						// still recorded.
						SharedPreferencesUtil.saveData(mContext, "ispush", true);
						SharedPreferencesUtil.saveData(mContext, "type", type);
						if ("SYSTEM".equals(type)) {
							//系统推送
							JSONObject result = obj.getJSONObject("result");
							if(null != result){
								String title = result.getString("subject");
								String content = result.getString("content");
								SharedPreferencesUtil.saveData(mContext, "title", title);
								SharedPreferencesUtil.saveData(mContext, "content", content);
								Intent mainIntent = new Intent(mContext, MainTabActivity.class);
								// NEW_TASK is needed to start an activity from a receiver context;
								// CLEAR_TASK drops the existing task, so MainTabActivity starts
								// fresh.
								mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								mContext.startActivity(mainIntent);
							}
						}else if("SURVEY".equals(type)){
							//新项目推送
							JSONObject result = obj.getJSONObject("result");
							JSONArray customDomains = result.getJSONArray("customDomains");
							// With an empty array, nothing is launched, but ispush and type stay
							// saved.
							if(null != customDomains && customDomains.length()>0){
								list = new ArrayList<CustomDomain>();
								for (int i = 0; i < customDomains.length(); i++) {
									JSONObject domain = customDomains.getJSONObject(i);
									CustomDomain customDomain = new CustomDomain();
									customDomain.setDomainId(domain.getString("domainId"));
									customDomain.setName(domain.getString("name"));
									list.add(customDomain);
								}
								Intent mainIntent = new Intent(mContext, MainTabActivity.class);
								mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								// Written before the launch, so it is in preferences when
								// MainTabActivity starts.
								SharedPreferencesUtil.saveData(mContext, "surveyId", result.getString("surveyId"));
								mContext.startActivity(mainIntent);
							}
						}else if("PK".equals(type)){
							//PK赛推送
							Intent mainIntent = new Intent(mContext, MainTabActivity.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							mContext.startActivity(mainIntent);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Constants.GETUI_CLIENT_ID = cid;
			Log.i("TAG", "clientid=================" + cid);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the most recent payload text for the parse step.
	 */
	private String jstr;
}
