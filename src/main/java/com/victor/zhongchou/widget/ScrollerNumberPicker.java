/*
 * A vertical wheel of area names. pos holds the scroll offset in rows: onDraw places each row at
 * the center plus (i - pos) rows, and onTouchEvent turns finger drags into changes of pos. While
 * dragging, it reports each new nearest row through selecting; on lift or cancel, it snaps pos to
 * the nearest row and reports that row through endSelect. setData and setDefault set pos directly,
 * and getSelectedText reads the rounded position.
 */
package com.victor.zhongchou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.misavan.appservice.model.mall.ModelArea;

import java.util.ArrayList;

/**
 * 省市区滚轮: 竖排显示地区名, 手指拖动滚动, 松手停在最近的一项并回调 endSelect(地区编号, 名称)。
 */
public class ScrollerNumberPicker extends View {

	/** 可见行数 */
	private static final int SHOW_COUNT = 5;
	/**
	 * setData replaces this reference with the caller's list rather than filling it.
	 */
	private ArrayList<ModelArea> data = new ArrayList<ModelArea>();
	/** 当前位置(以行为单位), 松手后为整数即选中项 */
	private float pos = 0;
	/**
	 * Finger Y of the previous event, so each move adds only the distance travelled since then.
	 */
	private float lastY;
	/**
	 * Row reported last, so selecting fires once per row change instead of on every move.
	 */
	private int lastIndex;
	private OnSelectListener onSelectListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(ArrayList<ModelArea> list) {
		data = list;
		pos = 0;
		invalidate();
	}

	/** 选中第 index 项, 返回 "编号;名称" */
	public String setDefault(int index) {
		// An index past the end leaves pos unchanged and returns an empty string.
		if (index >= data.size()) {
			return "";
		}
		pos = index;
		invalidate();
		return data.get(index).getId() + ";" + data.get(index).getName();
	}

	public String getSelectedText() {
		if (data.isEmpty()) {
			return "";
		}
		return data.get(getSelected()).getName();
	}

	private int getSelected() {
		// The nearest row: pos 2.5 rounds to 3 and pos 2.49 to 2.
		return Math.round(pos);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Five rows share the height; the center row lies between the two grey lines drawn next.
		float itemHeight = (float) getHeight() / SHOW_COUNT;
		float centerY = getHeight() / 2f;
		paint.setColor(Color.parseColor("#CCCCCC"));
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		for (int i = 0; i < data.size(); i++) {
			float y = centerY + (i - pos) * itemHeight;
			// Rows more than one row height beyond either edge are skipped.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			boolean selected = i == getSelected();
			paint.setColor(selected ? Color.BLACK : Color.GRAY);
			paint.setTextSize(itemHeight * (selected ? 0.45f : 0.38f));
			String text = data.get(i).getName();
			// Subtracting half of descent plus ascent centers the glyphs vertically on y.
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2,
					y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.isEmpty()) {
			return true;
		}
		float itemHeight = (float) getHeight() / SHOW_COUNT;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			lastIndex = getSelected();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down lowers pos: with 50px rows, a 60px downward drag moves pos back 1.2
			// rows, and the result is then clamped to 0..size-1.
			pos -= (event.getY() - lastY) / itemHeight;
			pos = Math.max(0, Math.min(pos, data.size() - 1));
			lastY = event.getY();
			if (getSelected() != lastIndex) {
				lastIndex = getSelected();
				if (onSelectListener != null) {
					onSelectListener.selecting(data.get(lastIndex).getId(), data.get(lastIndex).getName());
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snapping makes pos a whole row again before endSelect reports it, so the resting
			// wheel and the reported item match.
			pos = getSelected();
			invalidate();
			if (onSelectListener != null) {
				ModelArea area = data.get(getSelected());
				onSelectListener.endSelect(area.getId(), area.getName());
			}
			break;
		}
		return true;
	}

	public interface OnSelectListener {
		/** 松手停下后选中的项 */
		public void endSelect(int id, String text);

		/** 拖动中经过的项 */
		public void selecting(int id, String text);
	}
}
