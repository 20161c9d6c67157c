/*
 * Lists assessment reports using CeeBaseAdapter. getView does its own inflating, holder handling
 * and binding. Each row shows the subject and the abstract, a report image loaded over a
 * placeholder, and five stars filled according to the grade code. Tapping a row opens
 * AssessDetailActivity for that report.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.CeeBaseAdapter;
import com.victor.zhongchou.AssessDetailActivity;
import com.victor.zhongchou.R;
import com.misavan.appservice.model.product.ModelAssessmentReportSimple;

import java.util.ArrayList;

/**
 * 适配器
 */
public class AsscessmentAdapter extends CeeBaseAdapter {

	private Context mContext;
	/**
	 * One holder field is shared by every getView call and is reassigned on each call. It only
	 * holds the current row's holder while that row is being bound.
	 */
	private CategoryHolder holder = null;

	public AsscessmentAdapter(Context context,
			ArrayList<ModelAssessmentReportSimple> dataList) {
		super(context, dataList);
		mContext = context;
	}

	/**
	 * Looks up the title, content, image and five star views once for each inflated cell.
	 */
	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.title = (TextView) cellView.findViewById(R.id.title);
		holder.content = (TextView) cellView.findViewById(R.id.content);
		holder.asscess_img = (ImageView) cellView.findViewById(R.id.asscess_img);
		holder.star1 = (ImageView) cellView.findViewById(R.id.star1);
		holder.star2 = (ImageView) cellView.findViewById(R.id.star2);
		holder.star3 = (ImageView) cellView.findViewById(R.id.star3);
		holder.star4 = (ImageView) cellView.findViewById(R.id.star4);
		holder.star5 = (ImageView) cellView.findViewById(R.id.star5);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder holder) {
		return null;
	}
	
	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		final ModelAssessmentReportSimple model = (ModelAssessmentReportSimple) dataList
				.get(position);
		// A new cell is inflated and tagged with its holder. A recycled cell gets its holder back
		// from the tag, and a missing tag is only logged.
		if (cellView == null) {
			cellView = createCellView();
			holder = (CategoryHolder) createCellHolder(cellView);
			if (holder != null) {
				cellView.setTag(holder);
			}
		} else {
			holder = (CategoryHolder) cellView.getTag();
			if (holder == null) {
				Log.v("lottery", "error");
			}
		}
		if (holder != null) {
			holder.position = position;
		}
		ImageView important = new ImageView(mContext);
		important.setBackgroundResource(R.drawable.zhuanyepinggu_star);
		// The placeholder image is set first, so a recycled row does not keep the previous
		// report's image when this report has no icon.
		holder.asscess_img.setImageResource(R.drawable.news_listimage);
		holder.title.setText(model.getSubject());
		holder.content.setText(model.getFincAbstract());
		// Grade codes "one" to "five" fill that many leading stars with zhuanye_down and leave the
		// rest as zhuanye_up. For example, "three" gives star1 to star3 down and star4 to star5
		// up. Any other code leaves all five up. Every branch sets all five stars because cells
		// are recycled. getGrade() must not be null.
		if ("one".equals(model.getGrade().getCode())) {
			holder.star1.setImageResource(R.drawable.zhuanye_down);
			holder.star2.setImageResource(R.drawable.zhuanye_up);
			holder.star3.setImageResource(R.drawable.zhuanye_up);
			holder.star4.setImageResource(R.drawable.zhuanye_up);
			holder.star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("two".equals(model.getGrade().getCode())) {
			holder.star1.setImageResource(R.drawable.zhuanye_down);
			holder.star2.setImageResource(R.drawable.zhuanye_down);
			holder.star3.setImageResource(R.drawable.zhuanye_up);
			holder.star4.setImageResource(R.drawable.zhuanye_up);
			holder.star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("three".equals(model.getGrade().getCode())) {
			holder.star1.setImageResource(R.drawable.zhuanye_down);
			holder.star2.setImageResource(R.drawable.zhuanye_down);
			holder.star3.setImageResource(R.drawable.zhuanye_down);
			holder.star4.setImageResource(R.drawable.zhuanye_up);
			holder.star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("four".equals(model.getGrade().getCode())) {
			holder.star1.setImageResource(R.drawable.zhuanye_down);
			holder.star2.setImageResource(R.drawable.zhuanye_down);
			holder.star3.setImageResource(R.drawable.zhuanye_down);
			holder.star4.setImageResource(R.drawable.zhuanye_down);
			holder.star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("five".equals(model.getGrade().getCode())) {
			holder.star1.setImageResource(R.drawable.zhuanye_down);
			holder.star2.setImageResource(R.drawable.zhuanye_down);
			holder.star3.setImageResource(R.drawable.zhuanye_down);
			holder.star4.setImageResource(R.drawable.zhuanye_down);
			holder.star5.setImageResource(R.drawable.zhuanye_down);
		} else {
			holder.star1.setImageResource(R.drawable.zhuanye_up);
			holder.star2.setImageResource(R.drawable.zhuanye_up);
			holder.star3.setImageResource(R.drawable.zhuanye_up);
			holder.star4.setImageResource(R.drawable.zhuanye_up);
			holder.star5.setImageResource(R.drawable.zhuanye_up);
		}
		// Loads the remote image only when both the icon object and its path are present.
		// Otherwise the placeholder stays.
		if (model.getImageIcon()!=null && model.getImageIcon().getIcon()!=null) {
			ImageLoaderUtil.display(mContext,
					model.getImageIcon().getIcon(), holder.asscess_img);
		}

		// The listener is replaced on every bind, so it captures this row's model and not one from
		// a previous use of the cell.
		cellView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AssessDetailActivity.class);
				// The report id is passed as a string under the key reportId.
				intent.putExtra("reportId", (model.getReportId()+""));
				mContext.startActivity(intent);
			}
		});

		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = LayoutInflater.from(mContext).inflate(
				R.layout.pro_asscessment_item, null);
		return cellView;
	}

	/**
	 * Holds the eight views looked up by createCellHolder, plus the position field inherited from
	 * CeeCellHolder.
	 */
	public class CategoryHolder extends CeeCellHolder {
		public TextView title, content;
		public ImageView star1, star2, star3, star4, star5, asscess_img;
	}
}
