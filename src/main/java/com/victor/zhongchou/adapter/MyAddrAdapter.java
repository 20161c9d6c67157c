/*
 * Binds customer address models into list rows, each showing the name, phone, a single address
 * line and a background that marks the default address. Each row's edit button opens
 * AddAddrActivity with that address for editing. Its delete button asks for confirmation and then
 * sends a delete request with the current token through the shared DataModels, or asks the user to
 * log in when no token is held. In choose mode, tapping a row sends the address to local receivers
 * and closes MyAddrActivity when that is the host.
 */
package com.victor.zhongchou.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.victor.zhongchou.AddAddrActivity;
import com.victor.zhongchou.MyAddrActivity;
import com.victor.zhongchou.R;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.mall.ModelCustomerAddressSimple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAddrAdapter extends CeeBaseAdapter {
    private Context mContext;
    /**
     * The list given to the constructor, which bindData reads by position, so every entry must be
     * a ModelCustomerAddressSimple or the cast fails.
     */
    private ArrayList data = new ArrayList();
    /**
     * When true, each row can be tapped to pick its address; the three-argument constructor leaves
     * it false.
     */
    private boolean isChoose = false;
    /**
     * Receives the delete request; the result and any list refresh are handled by DataModels, not
     * here.
     */
    private DataModels dataModel;

    public MyAddrAdapter(Context c, ArrayList data, DataModels dataModel) {
        super(c, data);
        this.mContext = c;
        this.data = data;
        this.dataModel = dataModel;
    }

    public MyAddrAdapter(Context c, ArrayList data, DataModels dataModel, boolean isChoose) {
        super(c, data);
        this.mContext = c;
        this.data = data;
        this.dataModel = dataModel;
        this.isChoose = isChoose;
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.name = (TextView) cellView.findViewById(R.id.name);
        holder.phone = (TextView) cellView.findViewById(R.id.phone);
        holder.addr = (TextView) cellView.findViewById(R.id.addr);
        holder.edit = (ImageView) cellView.findViewById(R.id.edit);
        holder.del = (ImageView) cellView.findViewById(R.id.del);
        holder.addr_bg = (RelativeLayout) cellView.findViewById(R.id.addr_bg);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent,
                            CeeCellHolder h) {
        CategoryHolder holder = (CategoryHolder) h;
        // Final so that the click listeners below capture the address of this position.
        final ModelCustomerAddressSimple model = (ModelCustomerAddressSimple) data.get(position);
        holder.name.setText(model.getRealName());
        holder.phone.setText(model.getMobilePhone());
        // Each region part falls back to an empty string when its object is null or its name fails
        // StringUtil.isNull, so a missing county turns province + city + county + detail into
        // province + city + detail with no placeholder.
        String province = "";
        if (model.getProvince() != null && !StringUtil.isNull(model.getProvince().getName())) {
            province = model.getProvince().getName();
        }
        String city = "";
        if (model.getCity() != null && !StringUtil.isNull(model.getCity().getName())) {
            city = model.getCity().getName();
        }
        String county = "";
        if (model.getCounty() != null && !StringUtil.isNull(model.getCounty().getName())) {
            county = model.getCounty().getName();
        }
        // The parts are joined with no separator between them.
        holder.addr.setText(province + city + county + model.getDetailedAddre());
        // The default address gets one background drawable and every other address gets the other.
        if (model.isDefaultStatus()) {
            holder.addr_bg.setBackgroundResource(R.drawable.jifenshangcheng_dz);
        } else {
            holder.addr_bg.setBackgroundResource(R.drawable.jifenshangcheng_dzh);
        }
        // Listeners are set again on each bind so they act on the model now shown at this
        // position.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddAddrActivity.class);
                intent.putExtra("addr_model", model);
                mContext.startActivity(intent);
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener okButlistener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a token no request is built, and the dialog is left to
                        // HttpUtil.isLogin's handling rather than dismissed here.
                        if (StringUtil.isNull(Constants.token)) {
                            HttpUtil.isLogin(mContext, Constants.TOAST_DESC_NOLOGIN, false);
                        } else {
                            Map<String, String> params = new HashMap<String, String>();
                            String url = "http://203.0.113.10:8080/mall/customer/address/delete?appid=YOUR_APP_ID";
                            params.put("token", Constants.token);
                            // The numeric id is turned into a string by concatenation, since
                            // params only holds strings.
                            params.put("addressId", model.getAddressId() + "");
                            dataModel.doLoginAction(url, params);
                            dialog.dismiss();
                        }
                    }
                };
                DialogInterface.OnClickListener noButtlistener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };
                // Only the confirm button runs the delete; the other button just cancels the
                // dialog.
                DialogUtil.showTheDialog(mContext, null, "您确认要删除吗？", "确认", "取消", okButlistener, noButtlistener);
            }
        });
        // Outside choose mode no row click listener is set here.
        if (isChoose) {
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Local receivers registered for "active_jifen" get the chosen address under
                    // the "ADDR" extra.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("active_jifen").putExtra("ADDR", model));
                    // The screen closes only when the adapter's context is a MyAddrActivity; any
                    // other host stays open.
                    if (mContext instanceof MyAddrActivity) {
                        ((MyAddrActivity) mContext).finish();
                    }
                }
            });
        }

        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView;
        cellView = LayoutInflater.from(mContext).inflate(R.layout.my_addr_item, null);
        return cellView;
    }

    public class CategoryHolder extends CeeCellHolder {
        public TextView name;
        public TextView phone;
        public TextView addr;
        public ImageView edit;
        public ImageView del;
        public RelativeLayout addr_bg;
    }
}
