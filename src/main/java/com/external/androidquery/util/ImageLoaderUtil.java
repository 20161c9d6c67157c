/*
 * Shows a remote image in an ImageView through a new AbImageDownloader built for each call, so no
 * settings carry over between calls. Each method sets three placeholder drawables (while loading,
 * on error, and when there is no image), then the scaling width and height, and only then hands
 * the view and URL to the downloader. The variants differ only in which placeholders they use and
 * whether the caller picks the scaling size.
 */
package com.external.androidquery.util;

import android.content.Context;
import android.widget.ImageView;

import com.ab.bitmap.AbImageDownloader;
import com.victor.zhongchou.R;

public class ImageLoaderUtil {
	
	@SuppressWarnings("deprecation")
	public static void display(Context ctx,String url,ImageView iv){
		final AbImageDownloader mAbImageDownloader = new AbImageDownloader(ctx);
	    // For list images the same drawable serves as both the loading and the no-image
	    // placeholder.
	    mAbImageDownloader.setLoadingImage(R.drawable.news_listimage);
	    mAbImageDownloader.setErrorImage(R.drawable.image_error);
	    mAbImageDownloader.setNoImage(R.drawable.news_listimage);
	    // 设置缩放图片宽度
	    mAbImageDownloader.setWidth(0);  
	    // 设置缩放图片高度
	    mAbImageDownloader.setHeight(0); 
	    mAbImageDownloader.display(iv, url);
	}
	
	@SuppressWarnings("deprecation")
	public static void displayHead(Context ctx,String url,ImageView iv){
		final AbImageDownloader mAbImageDownloader = new AbImageDownloader(ctx);
	    // For avatars, loading shows its own placeholder and a missing image falls back to the
	    // default head drawable.
	    mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
	    mAbImageDownloader.setErrorImage(R.drawable.image_error);
	    mAbImageDownloader.setNoImage(R.drawable.user_head);
	    // 设置缩放图片宽度
	    mAbImageDownloader.setWidth(0);  
	    // 设置缩放图片高度
	    mAbImageDownloader.setHeight(0); 
	    mAbImageDownloader.display(iv, url);
	}
	
	/**
	 * The caller's width and height go to the downloader in place of the zero used by the other
	 * two methods.
	 */
	public static String display(Context ctx,String url,ImageView iv,int reqWidth, int reqHeight){
		final AbImageDownloader mAbImageDownloader = new AbImageDownloader(ctx);
	    mAbImageDownloader.setLoadingImage(R.drawable.news_listimage);
	    mAbImageDownloader.setErrorImage(R.drawable.image_error);
	    mAbImageDownloader.setNoImage(R.drawable.news_listimage);
	    // 设置缩放图片宽度
	    mAbImageDownloader.setWidth(reqWidth);
	    // 设置缩放图片高度
	    mAbImageDownloader.setHeight(reqHeight);
	    mAbImageDownloader.display(iv, url);
	    // Always returns an empty string, whatever the download does.
	    return "";
	}
}
