/*
 * Small replacement for the GifView library's GifView (com.ant.liao), written for this app from PkNewActivity: an
 * ImageView showing the GIF resource it is given. setGifImage shows its first frame; showAnimation plays it in a
 * loop with android.graphics.Movie, scaled to the size given by setShowDimension (the view's size if none).
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {
	private Movie mMovie;
	private long mStart;
	private boolean mAnimating;
	private int mShowWidth, mShowHeight;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);// Movie 只能画在软件画布上
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
		InputStream in = getResources().openRawResource(resId);
		mMovie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	public void setShowDimension(int width, int height) {
		mShowWidth = width;
		mShowHeight = height;
	}

	public void showAnimation() {
		mAnimating = true;
		mStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mAnimating || mMovie == null || mMovie.width() == 0 || mMovie.height() == 0) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mStart == 0) {
			mStart = now;
		}
		int duration = mMovie.duration();
		mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
		canvas.save();
		canvas.scale((float) (mShowWidth > 0 ? mShowWidth : getWidth()) / mMovie.width(),
				(float) (mShowHeight > 0 ? mShowHeight : getHeight()) / mMovie.height());
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		invalidate();
	}
}
