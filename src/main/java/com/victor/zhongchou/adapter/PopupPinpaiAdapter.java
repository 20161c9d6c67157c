/*
 * Fills a popup list with names and highlights at most one selected row. The isPinpai flag picks
 * the item type. When it is true, items are ModelCustomPinpai, shown by getText and matched by
 * getValue. When it is false, items are ModelCustomDomainMin, shown by getName and matched by
 * getDomainId. The flag must match the list contents before getView or setSelectPosition(String)
 * run, since both cast by it.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.victor.zhongchou.R;
import com.victor.zhongchou.entity.ModelCustomPinpai;
import com.misavan.appservice.model.custom.ModelCustomDomainMin;

import java.util.List;

public class PopupPinpaiAdapter extends MyBaseAdapter {
    /**
     * -1 means nothing is selected; setList restores it.
     */
    private int selectPosition = -1;
    /**
     * One holder field is shared by every getView call, and each call reassigns it before use.
     */
    private Holder holder;
    private boolean isPinpai=false;

    public PopupPinpaiAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_class, null);
            holder = new Holder();
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.rl_list_item = (RelativeLayout) convertView.findViewById(R.id.rl_list_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the row at selectPosition gets the selected colour; with -1 no row does.
        if (selectPosition == position) {
            holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.menu_class_selected));
        } else {
            holder.tv_goods_name.setTextColor(mContext.getResources().getColor(R.color.menu_class_no_select));
        }
        // A list whose items don't match the mode fails here with a ClassCastException.
        if (isPinpai){
            ModelCustomPinpai customPinpai= (ModelCustomPinpai) alObjects.get(position);
            holder.tv_goods_name.setText(customPinpai.getText());
        }else {
            ModelCustomDomainMin domainMin= (ModelCustomDomainMin) alObjects.get(position);
            holder.tv_goods_name.setText(domainMin.getName());
        }

        return convertView;
    }

    @Override
    public void setList(List<Object> alObjects) {
        super.setList(alObjects);
        // The old index may no longer fit the new list, so the selection is dropped.
        selectPosition = -1;
    }

    /**
     * Falls back to 0 when nothing is selected or the index is out of range, so a value of -1 or
     * one past the end reports the first row.
     */
    public int getSelectPosition() {
        if (selectPosition >= 0 && selectPosition < alObjects.size()) {
            return selectPosition;
        }
        return 0;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Selects the first item whose id, as a string, equals type; with no match the previous
     * selection stays, but the list is still refreshed.
     */
    public void setSelectPosition(String type) {

        if (isPinpai){
            for (int i = 0; i < alObjects.size(); i++) {
                ModelCustomPinpai popluParentClass = (ModelCustomPinpai) alObjects.get(i);
                // The value is turned into a string by concatenation, so a value of 5 matches type
                // "5".
                if (type.equals(popluParentClass.getValue()+"")) {
                    selectPosition = i;
                    break;
                }
            }
        }else {
            for (int i = 0; i < alObjects.size(); i++) {
                ModelCustomDomainMin popluParentClass = (ModelCustomDomainMin) alObjects.get(i);
                if (type.equals(popluParentClass.getDomainId()+"")) {
                    selectPosition = i;
                    break;
                }
            }
        }


        notifyDataSetChanged();
    }

    class Holder {
        public TextView tv_goods_name;
        public RelativeLayout rl_list_item;
    }

    public boolean isPinpai() {
        return isPinpai;
    }

    public void setPinpai(boolean pinpai) {
        isPinpai = pinpai;
    }
}
