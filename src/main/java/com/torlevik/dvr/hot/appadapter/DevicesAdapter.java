/*
 * Feeds IP/port models to a dialog one row at a time and passes a tapped row's model back through
 * the dialog's click interface.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.widget.DevicesDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of IP/port entries for DevicesDialog. A row whose label contains checkedDevice shows the
 * checked radio.
 */
public class DevicesAdapter extends BaseAdapter{
    private Context ct;
    private List<IPPortModel> iPPortModels;
    private LayoutInflater layoutInflater;
    private DevicesDialog.ClickListenerInterface clickListenerInterface;
    private String checkedDevice;
    public DevicesAdapter(Context ct,List<IPPortModel> iPPortModels, DevicesDialog.ClickListenerInterface clickListenerInterface,String checkedDevice) {
        this.ct = ct;
        this.iPPortModels=iPPortModels;
        layoutInflater=LayoutInflater.from(ct);
        this.clickListenerInterface=clickListenerInterface;
        this.checkedDevice=checkedDevice;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return iPPortModels==null?0:iPPortModels.size();
    }
    /**
     * Copies the given ArrayList, so later adds or removes on the caller's list do not change the
     * rows. The copy is shallow, so the model objects stay shared, and a null argument keeps the
     * current rows.
     */
    public void setData(ArrayList<IPPortModel> modelArrayList){
        if(modelArrayList!=null){
            iPPortModels= (List<IPPortModel>) modelArrayList.clone();
            this.notifyDataSetChanged();

        }
    }
    @Override
    public Object getItem(int pos) {
        return iPPortModels.get(pos);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view=convertview;
        if(view==null){
            view=layoutInflater.inflate(R.layout.device_item,null);
        }
        // A new holder is filled on every bind because none is kept in the view's tag.
        ViewHolder holder=new ViewHolder();
        holder.mTextView= (TextView) view.findViewById(R.id.deviceName);
        holder.img= (ImageView) view.findViewById(R.id.img);
        final IPPortModel iPPortModel= (IPPortModel) getItem(position);
        // The label is "devid(ip)". The match is a substring test, so checkedDevice holding only
        // the devid or only the IP also marks the row.
        String devids=iPPortModel.getDevid()+"("+iPPortModel.getIp()+")";
        holder.mTextView.setText(devids);
        // checkedDevice must not be null, because String.contains throws on a null argument.
        if(devids.contains(checkedDevice)){
            holder.img.setBackgroundResource(R.mipmap.radio_check);
        }else {
            holder.img.setBackgroundResource(R.mipmap.radio_nor);
        }
        // Only the label takes taps, and it passes this row's model to doDevice. With no listener
        // the tap is ignored.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListenerInterface!=null){
                    clickListenerInterface.doDevice(iPPortModel);
                }
            }
        });
        return view;
    }
    public class ViewHolder{
        public TextView mTextView;
        public ImageView img;
    }
}
