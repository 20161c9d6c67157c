/*
 * Base for models that hold an AQuery created as a CeeQuery from a Context. A model is also a
 * BusinessResponses, and it passes each response to every listener it has registered, in the order
 * they were added.
 */
package com.external.cee;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONException;

public class BaseModels implements BusinessResponses {
	
	protected AQuery aq;
	
	protected ArrayList<BusinessResponses> businessResponseArrayList = new ArrayList<BusinessResponses>();
	
	/**
	 * With this constructor aq stays null.
	 */
	public BaseModels(){
		
	}
	
	public BaseModels(Context ctx){
		aq = new CeeQuery(ctx);
	}
	
	protected void saveCache() {
		
	}
	
	protected void cleanCache() {
		
	}
	
	public void addResponseListener(BusinessResponses listener) {
		// The contains check stops a duplicate listener, so each listener gets one call per
		// response.
		if (!businessResponseArrayList.contains(listener)) 
			businessResponseArrayList.add(listener);
	}
	
	public void removeResponseListener(BusinessResponses listener) {
		businessResponseArrayList.remove(listener);
	}

	@Override
	public void OnMessageResponse(String url, String jo, AjaxStatus status) throws JSONException {
		// A JSONException from one listener ends the loop, so later listeners are not called.
		for (BusinessResponses mbr : businessResponseArrayList) {
			mbr.OnMessageResponse(url, jo, status);
		}
	}
}
