/*
 * Horizontally scrolling row of radio-button tabs built from a list of domain models. setTab
 * rebuilds the RadioGroup, gives each TabView a 1-based view id equal to its index, checks and
 * centers the first tab, and reports it to the listener. onMeasure derives mMaxTabWidth from the
 * available width and the tab count, and each TabView widens itself to that width when its natural
 * width is smaller. Clicking a tab recolors every tab, records the selection and its text, centers
 * the tab through a posted Runnable, and notifies the listener. That pending Runnable is removed
 * on detach and re-posted on attach.
 */
package com.victor.zhongchou;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.misavan.appservice.model.custom.ModelCustomDomainMin;

import java.util.ArrayList;

/**
 * 可横向滚动的选项卡栏
 */
public class MyTab extends HorizontalScrollView {

	/**
	 * 选项卡选择事件监听
	 * 板块id
	 * 板块名称
	 * */
	public interface OnTabSelectedListener {
		/**
		 * 更新选中的项
		 * @param index 选中的项 index
		 * @param id    项的 id
		 * @param name 项的名称
		 * */
		void onTabSelected(int index, String id,String name);
	}

	private OnTabSelectedListener mTabSelectedListener;

	private RadioGroup mTabLayout;

	/**
	 * The pending centering scroll; each new request removes the previous one, and it is set to
	 * null once it runs.
	 */
	private Runnable mTabSelector;
	/**
	 * Text of the selected tab, set by setTab and by clicks.
	 */
	private String tabString;
	/**
	 * 设置元素的个数
	 */
	private int childCount;
	/**
	 * 控件的单元宽度
	 */
	private int mMaxTabWidth;
	
	/***
	 * 选中的角标
	 */
	private int mSelectedTabIndex = 1;

	/**
	 * Takes a 0-based child position, not the 1-based tab id, and colors only that child without
	 * greying the others.
	 */
	public void setTabColor(int ii){
		((RadioButton)mTabLayout.getChildAt(ii)).setTextColor(getResources().getColor(R.color.index_bar_color));
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		mTabSelectedListener = listener;
	}

	public MyTab(Context context) {
		super(context);
		init(context);
	}

	public MyTab(Context context, Resources resources) {
		super(context);
		mResources = resources;
		init(context);
	}

	public MyTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new RadioGroup(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener mListener){
		mTabLayout.setOnCheckedChangeListener(mListener);
	}
/**
 * 设置TAB的个数与宽度
 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		// With an exact width, the scroll view stretches its content to fill the viewport.
		setFillViewport(lockedExpanded);
		final int childCount = this.childCount;
		if (childCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			int widthsize = MeasureSpec.getSize(widthMeasureSpec);
			// Subtracts 2 px for each gap between tabs. For example, with width 1080 and 5 tabs,
			// 1080 - 8 = 1072, and since there are more than 4 tabs each tab gets 321, so the row
			// scrolls. With 3 tabs, 1080 - 4 = 1076, split as 358 each.
			widthsize -= (childCount - 1) * 2;
			if(childCount>4){
				mMaxTabWidth = (int)(widthsize * 0.3f); //tab较多时每个tab至少占可用宽度的30%，可横向滚动
			}else{
				mMaxTabWidth = widthsize / childCount; //tab较少时平分可用宽度
			}		
		} else {
			// -1 turns off the widening in TabView.onMeasure.
			mMaxTabWidth = -1;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 滚动使选中的tab居中显示
	 * @param tabView
	 */
	private void animateToTab(final View tabView) {
		if (tabView != null) {
			if (mTabSelector != null) {
				removeCallbacks(mTabSelector);
			}
			mTabSelector = new Runnable() {
				public void run() {
					// Left edge minus half the free space centers the tab. For example, a tab with
					// left 600 and width 200 in a 1000-wide view gives 600 - 400 = 200.
					final int scrollPos = tabView.getLeft()
							- (getWidth() - tabView.getWidth()) / 2;		
					smoothScrollTo(scrollPos, 0);
					mTabSelector = null;
				}
			};
			// Posted rather than run directly so the tab's position and width are read after
			// layout.
			post(mTabSelector);
		}
	}

	//想移到什么位置就传入position
	public void animateToTab(final int position) {
		// Position is a 0-based child index.
		final View tabView = mTabLayout.getChildAt(position);
		if (tabView != null) {
			if (mTabSelector != null) {
				removeCallbacks(mTabSelector);
			}
			mTabSelector = new Runnable() {
				public void run() {
					final int scrollPos = tabView.getLeft()
							- (getWidth() - tabView.getWidth()) / 2;
					smoothScrollTo(scrollPos, 0);
					mTabSelector = null;
				}
			};
			post(mTabSelector);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removes the callback but keeps the field, so a centering scroll interrupted by
		// detachment runs again here.
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	/**
	 * 接收数据设置tab
	 * @param tabs
	 */
	public void setTab(ArrayList<ModelCustomDomainMin> tabs){
		if(tabs!=null){
			mTabLayout.removeAllViews();
			mTabLayout.clearCheck();
			// Ids start at 1 and are used as view ids, so check(1) below selects the first tab.
			// Its id and name are kept to report the initial selection.
			int i = 1;
			String id = "";
			String name = "";
			int count = tabs.size();
			this.childCount = count;
			for (ModelCustomDomainMin tv : tabs) {
				if(i == 1){
					id = tv.getDomainId()+"";
					name = tv.getName();
				}
				addTab(i,tv.getDomainId()+"",tv.getName(),count == i);
				i++;
			}
			if(count>0){
				this.setTabString(name);
				mSelectedTabIndex = 1;
				// check takes a view id (1) while animateToTab takes a child position (0); both
				// refer to the first tab.
				mTabLayout.check(1);
				animateToTab(0);
				if(mTabSelectedListener!=null){
					mTabSelectedListener.onTabSelected(mSelectedTabIndex,id,name);
				}
			}
			// Requests a new layout so onMeasure recomputes the tab width from the new childCount.
			requestLayout();
		}
		
	}
	public String getTabString() {
		return tabString;
	}

	public void setTabString(String tabString) {
		this.tabString = tabString;
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	/**
	 * 添加tab
	 */
	private void addTab(int mIndex,String id,String name,boolean isLast){
		TabView tabView = new TabView(this.getContext());
		tabView.mIndex = mIndex;
		tabView.mId = id;
		tabView.mName = name;
		tabView.setId(mIndex);
		tabView.setGravity(Gravity.CENTER);
		tabView.setPadding(0, 18, 0, 18);
		tabView.setTextColor(getResources().getColor(R.color.darkGrey));
		tabView.setTextSize(16);
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);	
		tabView.setText(name);
		// A weight of 1 lets tabs share leftover width when the row is stretched to fill the
		// viewport.
		mTabLayout.addView(tabView,new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));		
	}

	private class TabView extends RadioButton {

		private int mIndex;
		private String mId;
		private String mName;

		public TabView(Context context) {
			super(context);
			this.setButtonDrawable(android.R.color.transparent);
		}

		public TabView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.setButtonDrawable(android.R.color.transparent);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Measures once at natural size, then again at exactly mMaxTabWidth only if the tab
			// came out narrower; wider tabs keep their natural width.
			if (mMaxTabWidth > 0 && getMeasuredWidth() < mMaxTabWidth) { //宽度不足时按单元宽度重新测量
				super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY),
						heightMeasureSpec);
			}
		}

		public int getIndex() {
			return mIndex;
		}

		public String getmId() {
			return mId;
		}

		public String getmName() {
			return mName;
		}
	}

	private Resources mResources;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			// Greys every tab first so that only the clicked one stays highlighted.
			for(int i=0;i<mTabLayout.getChildCount();i++){
				(((RadioButton)mTabLayout.getChildAt(i))).setTextColor(getResources().getColor(R.color.darkGrey));
			}
			((TabView)view).setTextColor(getResources().getColor(R.color.index_bar_color));
			setTabString(((TabView)view).getText().toString());
			
			TabView tabView = (TabView) view;
			
			final int newSelected = tabView.getIndex();//选中的值	
			mSelectedTabIndex = newSelected;			
			animateToTab(tabView);
			if (mTabSelectedListener != null) {
				// Reports the 1-based index together with the id and name stored on the clicked
				// tab.
				mTabSelectedListener.onTabSelected(mSelectedTabIndex, tabView.getmId(),tabView.getmName());
			}
		}
	};
}
