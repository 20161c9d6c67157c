package com.victor.zhongchou.entity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.victor.zhongchou.BigImageActivity;
import com.victor.zhongchou.util.StringUtil;

import java.util.List;

public class WebAppInterface {
	
    private Context mContext;
	private List<String> imgs;
	
	
    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c, List<String> imgs) {
        mContext = c;
        this.imgs = imgs;
        
    }
    

    /** Open the image at the index given by the web page in full size */
    @JavascriptInterface
    public void onclick(String index) {
        
        if (!StringUtil.isNull(index)){
        	int location = Integer.parseInt(index);
        	Intent intent = new Intent(mContext, BigImageActivity.class);
        	intent.putExtra("imageUrl", imgs.get(location));
            mContext.startActivity(intent);
        }
    }
}
