/*
 * Renders the drawable as a circle. It paints the drawable, scaled to cover and centered, into an
 * off-screen square bitmap the size of the view's shorter side. It then fills a circle centered in
 * the view, using that bitmap as the shader. With no drawable or a zero-sized side nothing is
 * drawn.
 */
package com.victor.zhongchou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 图片居中裁剪后画成圆形。
 */
public class CircleImageView extends ImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (drawable == null || size == 0) {
			return;
		}
		// 按短边放大铺满正方形, 再居中
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		// A drawable without an intrinsic size falls back to the square's size, which gives a
		// scale of 1 on that axis.
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		// The larger ratio covers the whole square: a 200x100 image in a size-100 square gives
		// max(0.5, 1) = 1, so the bounds are -50..150 by 0..100 and both sides are cropped.
		float scale = Math.max((float) size / dw, (float) size / dh);
		int w = (int) (dw * scale), h = (int) (dh * scale);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The bounds are saved and restored around the off-screen draw, so the drawable's own
		// bounds are not left changed.
		Rect old = drawable.copyBounds();
		drawable.setBounds((size - w) / 2, (size - h) / 2, (size + w) / 2, (size + h) / 2);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(old);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Shifts the origin so the square sits centered in a non-square view.
		canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
	}
}
