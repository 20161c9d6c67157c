/*
 * An image view with pinch zoom and one-finger panning, driven by its own Matrix. It starts
 * fit-centered; on the first touch after an image is set it copies the fitted matrix and switches
 * to MATRIX scale type. From then on, the ScaleGestureDetector scales about the pinch focus, and
 * moves of the pointers' centroid translate the image. A one-finger gesture that never leaves the
 * touch slop ends in performClick.
 */
package com.victor.zhongchou.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 看大图: 双指缩放, 单指拖动; 轻点一下仍算点击。
 */
public class TouchImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY, downX, downY;
	private int lastCount;
	private boolean moved;
	private int touchSlop;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	/** 换了图片就重新居中显示全图 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Going back to FIT_CENTER makes the next touch copy the fitted matrix again, dropping the
		// previous zoom and pan.
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			// 从当前居中显示的位置开始缩放拖动
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		scaleDetector.onTouchEvent(event);
		int count = event.getPointerCount();
		// Averages all pointers into a centroid, so a two-finger drag pans as well as zooms.
		float x = 0, y = 0;
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move right after the pointer count changed is not applied, because the centroid
			// jumps when a finger is added or lifted.
			if (count == lastCount) {
				matrix.postTranslate(x - lastX, y - lastY);
				setImageMatrix(matrix);
			}
			// Measures the sum of X and Y distance from the down point against the slop; any move
			// with more than one finger counts as moved, so a pinch never ends in a click.
			if (count > 1 || Math.abs(x - downX) + Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			break;
		}
		lastX = x;
		lastY = y;
		lastCount = count;
		return true;
	}
}
