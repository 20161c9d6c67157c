/*
 * Lists goods exchange records in item_myexchange rows, showing the goods icon, name, point cost,
 * formatted creation date and a coloured status label. Items pile up in alObjects: setList appends
 * each batch rather than replacing, and clear is the only way to empty it. getView inflates a row
 * once, keeps its views in a MyView tag, and reuses them when convertView is recycled.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.R;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.mall.ModelGoodsExchange;

import java.util.List;

public class MyExchangeAdapter extends MyBaseAdapter {
    public MyExchangeAdapter(Context context) {
        super(context);
    }

    @Override
    public void setAbsListView(AbsListView absListView) {
        this.absListView = absListView;
    }

    @Override
    public void setList(List<Object> alObjects,boolean isNotify) {
        // Appends rather than replaces, so reloading needs clear() first or rows repeat; passing
        // isNotify false lets a caller add several batches before one refresh.
        this.alObjects.addAll(alObjects);
        if (isNotify){
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        alObjects.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when alObjects is null, so the list shows no rows instead of failing.
        return alObjects == null ? 0 : alObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return alObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView holder = null;
        // A fresh row is inflated and its views cached in the tag; a recycled row hands back its
        // cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myexchange, null);
            holder = new MyView();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (MyView) convertView.getTag();
        }
        ModelGoodsExchange data = (ModelGoodsExchange) alObjects.get(position);
        // A null entry skips all binding, so its row keeps whatever the recycled view last showed.
        if (data != null) {
            // The icon is loaded only when the goods has an image entry; otherwise the icon view
            // is not touched.
            if(data.getGoods().getImageIco() != null){
                ImageLoaderUtil.display(mContext, data.getGoods().getImageIco().getIcon(), holder.icon);
            }
            holder.tv_name.setText(data.getGoods().getName());
            // The integral cost is turned into text by concatenation with an empty string.
            holder.tv_point.setText(data.getGoods().getEqualIntegral()+"");
            holder.tv_date.setText(ZhongChouUtils.formatDate(data.getCreateDate()));
            // Three status codes each map to a label and colour: "wait.shipped" red,
            // "wait.received" yellow, "complete" green; any other code leaves the previous label
            // and colour.
            String status = data.getExchangeStatus().getCode();
            if ("wait.shipped".equals(status)){   //待发货
                holder.tv_status.setText("待发货");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_red));
            }else if("wait.received".equals(status)) {   //待收货
                holder.tv_status.setText("待收货");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
            }else if("complete".equals(status)){ //已完成
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_gren));
            }
        }
        return convertView;
    }

    class MyView {
        ImageView icon;
        TextView tv_name;
        TextView tv_status;
        TextView tv_cost;
        TextView tv_point;
        TextView tv_date;
    }

}
