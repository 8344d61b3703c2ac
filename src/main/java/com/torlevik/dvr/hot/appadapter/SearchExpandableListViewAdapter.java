/*
 * Shows map point-of-interest search results as an expandable list: each inner list in poiItems is
 * one group. A group header shows how many results it holds and an arrow for its expanded state,
 * and each child shows title, snippet and a 1-based index. Tapping a child only has an effect once
 * setCallback has supplied a listener. The tap stores the child position in clickIndex, colors
 * that title red, calls doClick and refreshes, so the previously highlighted title returns to
 * black. setData swaps the lists without refreshing.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appinterface.SetDesCallback;

import java.util.List;

public class SearchExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<List<PoiItem>> poiItems;
    private Context context;
    private SetDesCallback setDesCallback;
    private OnSearchItemClick onSearchItemClick;
    /**
     * -1 means no title is highlighted. Only the child position is stored, so with two groups a
     * tap on child 2 also reds child 2 of the other group.
     */
    private int clickIndex = -1;

    public SearchExpandableListViewAdapter(Context context, List<List<PoiItem>> poiItems) {
        this.context = context;
        this.poiItems = poiItems;

        this.context = context;
    }

    /**
     * No notification is sent, so the caller must refresh the list for the new data to show.
     */
    public void setData(List<List<PoiItem>> poiItems) {
        this.poiItems = poiItems;
    }


    @Override
    public int getGroupCount() {
        // A null or empty outer list yields zero groups.
        if (poiItems != null && poiItems.size() != 0) {
            return poiItems.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (poiItems != null && poiItems.size() != 0) {
            // A null inner list counts as zero children.
            if (poiItems.get(groupPosition) != null) {
                return poiItems.get(groupPosition).size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (poiItems != null && poiItems.size() != 0) {
            return poiItems.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null checks here; the list only asks for positions that getChildrenCount reported.
        return poiItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        SearchGroupHolder holder;//重用ConvertView节省手机内存
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.expendlist_group, null);
            holder = new SearchGroupHolder();

            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.img = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);

        } else {
            holder = (SearchGroupHolder) convertView.getTag();
        }

        // The header reads "共找到N条结果", where N is this group's child count, for example 3 for a
        // group of three results.
        holder.txt.setText("共找到" + getChildrenCount(groupPosition) + "条结果");

        // An expanded group shows the down icon and a collapsed one the up icon.
        if (isExpanded) {
            holder.img.setBackgroundResource(R.mipmap.down);
        } else {
            holder.img.setBackgroundResource(R.mipmap.up);
        }

        return convertView;
    }


    public void setCallback(OnSearchItemClick onSearchItemClick) {
        this.onSearchItemClick = onSearchItemClick;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SearchItemHolder holder;//重用ConvertView节省手机内存
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_search_expandable, null);
            holder = new SearchItemHolder();

            //绑定对象到内部类
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.snippet = (TextView) convertView.findViewById(R.id.snippet);
            holder.index = (TextView) convertView.findViewById(R.id.index);


            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }
        final SearchItemHolder finalItemHolder = holder;
        final PoiItem poiItem = (PoiItem) getChild(groupPosition, childPosition);

        holder.title.setText(poiItem.getTitle() + "");

        holder.snippet.setText(poiItem.getSnippet() + "");
        // Children are numbered from 1, so childPosition 0 shows "1".
        holder.index.setText(Integer.toString(childPosition + 1));
        Resources resource = context.getResources();
        ColorStateList titleColor;
        // The color is reset on every bind because convertView is recycled and may carry a
        // previous red title.
        if (clickIndex == childPosition) {
            titleColor = resource.getColorStateList(R.color.colorRedApp);
        } else {
            titleColor = resource.getColorStateList(R.color.colorBlack);
        }
        finalItemHolder.title.setTextColor(titleColor);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a callback the tap is ignored and clickIndex stays as it was.
                if (onSearchItemClick != null) {
                    clickIndex = childPosition;

                    Resources resource = context.getResources();
                    ColorStateList titleColor = resource.getColorStateList(R.color.colorRedApp);
                    finalItemHolder.title.setTextColor(titleColor);
                    onSearchItemClick.doClick(groupPosition, childPosition, poiItem);
                    // A full refresh rebinds every visible child so only the new clickIndex row
                    // stays red.
                    notifyDataSetChanged();
                }

            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    public interface OnSearchItemClick {
        void doClick(int groupPosition, int childPosition, PoiItem poiItem);
    }

}
