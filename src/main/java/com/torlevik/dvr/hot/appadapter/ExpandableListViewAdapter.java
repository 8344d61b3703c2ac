/*
 * Backs an expandable list whose groups are lists of saved destinations. Group rows show only an
 * arrow for the expanded state. Child rows show a destination's title, address and formatted
 * update time, plus a delete button and a send button. Both buttons forward the row's group index,
 * child index and bean to the SetDesCallback set through setCallback. Because the listeners read
 * the callback field only when clicked, the callback can be set before or after the rows are
 * bound.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataDestinationBean;
import com.torlevik.dvr.hot.appinterface.SetDesCallback;
import com.torlevik.business.car.utils.DateUtils;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {


    /**
     * Outer index is the group and inner index is the child. Either level may be null, and the
     * count methods treat null as empty.
     */
    private List<List<DataDestinationBean>> destinationBeanLists;
    private Context context;

    public ExpandableListViewAdapter(Context context, List<List<DataDestinationBean>> destinationBeanLists) {
        this.context = context;
        this.destinationBeanLists = destinationBeanLists;
        this.context = context;
    }

    /**
     * Only swaps the reference. The list view redraws only after the caller calls
     * notifyDataSetChanged on this adapter.
     */
    public void setData(List<List<DataDestinationBean>> destinationBeanLists) {
        this.destinationBeanLists = destinationBeanLists;
    }

    @Override
    public int getGroupCount() {
        // Returns 0 when the list is null or empty, and its size otherwise.
        return (destinationBeanLists == null || destinationBeanLists.size() == 0) ? 0 : destinationBeanLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group index is read only after the outer list is known to be non-empty, so a null or
        // empty outer list never throws here.
        if (destinationBeanLists == null || destinationBeanLists.size() == 0 || destinationBeanLists.get(groupPosition) == null) {
            return 0;
        }
        return destinationBeanLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the inner destination list for the group, or null when there is no data.
        return (destinationBeanLists == null || destinationBeanLists.size() == 0) ? null : destinationBeanLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no null or range checks. It relies on the list view asking only for positions within
        // getGroupCount and getChildrenCount.
        return destinationBeanLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, so a child ID is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // View-holder pattern: a freshly inflated row has its views looked up once and cached in
        // its tag. A recycled row reads them back, which skips findViewById on every bind.
        GroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group, null);
            groupHolder = new GroupHolder();
            groupHolder.txt = (TextView) convertView.findViewById(R.id.txt);
            groupHolder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Both branches set the icon, so a recycled row never keeps the arrow of the group it
        // showed before.
        if (isExpanded) {
            groupHolder.img.setBackgroundResource(R.mipmap.down);
        } else {
            groupHolder.img.setBackgroundResource(R.mipmap.up);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expendlist, null);
            itemHolder = new ItemHolder();
            itemHolder.title = (TextView) convertView.findViewById(R.id.title);
            itemHolder.snippet = (TextView) convertView.findViewById(R.id.snippet);
            itemHolder.upTime = (TextView) convertView.findViewById(R.id.upTime);
            itemHolder.sendLocationBtn = (Button) convertView.findViewById(R.id.sendLocationBtn);
            itemHolder.dismiss = (ImageButton) convertView.findViewById(R.id.dismiss);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // The bean is captured as final so the click listeners below report the item this row was
        // bound to, not a later one.
        final DataDestinationBean dataDestinationBean = (DataDestinationBean) getChild(groupPosition, childPosition);
        itemHolder.title.setText(dataDestinationBean.getTitle());
        itemHolder.snippet.setText(dataDestinationBean.getAddress());
        // The timestamp is rendered with a pattern whose date and time parts are both
        // colon-separated.
        itemHolder.upTime.setText(DateUtils.timestamp2Date(dataDestinationBean.getUpdated(), "yyyy:MM:dd HH:mm:ss"));

        // A new listener is attached on each bind, replacing the one from the row's previous use,
        // so a recycled row never reports stale positions. With no callback set, a click only
        // logs.
        itemHolder.dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("del:" + childPosition);
                if (setDesCallback != null) {
                    setDesCallback.delSearchHistory(groupPosition, childPosition, dataDestinationBean);
                }
            }
        });

        itemHolder.sendLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("sendLocationBtn:" + childPosition);
                if (setDesCallback != null) {
                    setDesCallback.sendDes2Service(groupPosition, childPosition, dataDestinationBean);
                }
            }
        });
        return convertView;
    }

    private SetDesCallback setDesCallback;

    /**
     * Can be called at any time, because the click listeners read the field only when clicked.
     */
    public void setCallback(SetDesCallback setDesCallback){
        this.setDesCallback = setDesCallback;
    }
}
