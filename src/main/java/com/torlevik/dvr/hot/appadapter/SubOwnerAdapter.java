/*
 * Lists the deputy users of one device through AdapterM rows. Each bean's name field holds a name
 * and a phone number joined by "::". Each row shows a numbered label and the name, and its delete
 * button forwards the position, the device bean, the name and the phone number to
 * MyDeviceCallback. deldataView drops an entry by index and refreshes.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.view.View;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DeputyUserBean;
import com.torlevik.dvr.hot.appinterface.MyDeviceCallback;

import java.util.List;

public class SubOwnerAdapter extends AdapterM<DeputyUserBean> {
    private Context context;
    private MyDeviceCallback myDeviceCallback;
    private List<DeputyUserBean> dataList;
    private DataDeviceBean dataDeviceBean;

    public SubOwnerAdapter(Context context, int layoutId, List<DeputyUserBean> datas, MyDeviceCallback myDeviceCallback, DataDeviceBean dataDeviceBean) {
        super(context, layoutId, datas);
        this.context = context;
        this.dataList = datas;
        this.myDeviceCallback = myDeviceCallback;
        this.dataDeviceBean = dataDeviceBean;
    }

    /**
     * Removes from the list reference given to the constructor, then refreshes the rows.
     */
    public void deldataView(int index) {
        dataList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolderM holder, DeputyUserBean deputyUserBean, final int position) {
        // For example "A::B" gives name "A" and phone "B"; a value without "::" throws at ss[1].
        final String[] ss = deputyUserBean.getEputyUserName().split("::");
        final String subOwnerUserName = ss[0];
        final String subOwnerUserPhone = ss[1];
        // The label counts from 1, so position 0 shows the label text followed by 1.
        holder.setText(R.id.tv_subCarOwnerNameId, context.getString(R.string.subCarOwnerName) + (position + 1) + "：");
        holder.setText(R.id.tv_subCarOwnerName, subOwnerUserName);
        holder.getView(R.id.tv_del_subCarOwnerName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the delete tap does nothing.
                if (myDeviceCallback != null) {
                    myDeviceCallback.delMySubCarOwner(position, dataDeviceBean, subOwnerUserName, subOwnerUserPhone);
                }

            }
        });
    }
}
