package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.FileDir;
import com.torlevik.dvr.hot.appbean.RecorderFile;
import com.torlevik.cq.appinterface.ZoomImageCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.widget.ExpandableGridView;

import java.util.List;

public class FilePhotoListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<FileDir> groupList;
    private List<List<RecorderFile>> itemList;
    private List<RecorderFile> recorderPicFile;
    private LayoutInflater mInflater;
    /**
     * Being static, urlPrefx is built once when the class initializes. It keeps whatever recorder
     * IP HotApplication returned at that moment.
     */
    private static final String urlPrefx = "http://"+ HotApplication.getRecoderIp()+"/SD/", NORMAL_PIC="DVRPhoto";
    private int mtype;
    private ZoomImageCallback zoomImageCallback;

    public FilePhotoListAdapter(Context context, List<FileDir> groupList, List<List<RecorderFile>> itemList,ZoomImageCallback zoomImageCallback,int mtype) {
        this.context = context;
        this.groupList = groupList;
        this.mInflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.zoomImageCallback = zoomImageCallback;
        this.mtype = mtype;
    }
    /**
     * This constructor leaves zoomImageCallback null and mtype 0.
     */
    public FilePhotoListAdapter(Context context, List<FileDir> groupList, List<List<RecorderFile>> itemList) {
        this.context = context;
        this.groupList = groupList;
        this.mInflater = LayoutInflater.from(context);
        this.itemList = itemList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has at most one child row because the whole photo list sits in a single grid. An
        // empty list yields no child.
        return itemList.get(groupPosition).isEmpty() ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition).get(childPosition);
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
        // IDs are positions, and this adapter reports them as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dirlist_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.dirname);
        String dirName = ((FileDir) getGroup(groupPosition)).getDirName();
        textView.setText(dirName);

        ImageView idctor = (ImageView) convertView.findViewById(R.id.idctor);
        // Shows the shrink icon while collapsed and the expand icon while expanded.
        if (!isExpanded) {
            idctor.setImageResource(R.mipmap.shrink);
        } else {
            idctor.setImageResource(R.mipmap.expand);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The grid row itself is not selectable, so taps go to the grid's own cells.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridview_expandablelist_item, null);
        }
        // The cast requires the root of gridview_expandablelist_item to be an ExpandableGridView,
        // or it throws ClassCastException.
        ExpandableGridView expandableGridView = (ExpandableGridView) convertView;
        List<RecorderFile> fileList = itemList.get(groupPosition);
        // Holds the list of whichever group was bound most recently.
        recorderPicFile = fileList;
        // Each bind creates a new grid adapter, so a recycled row always shows the current group's
        // photos.
        AdapterM<RecorderFile> adapter = getAdapter(fileList, groupPosition);
        expandableGridView.setAdapter(adapter);
        return convertView;
    }

    /**
     * Builds a 64-pixel-high, left-padded black text row suited for use as a list row.
     */
    public TextView getGenericView() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(36, 0, 0, 0);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    /**
     * The group position is captured so each grid cell can look up its directory name. For
     * example, directory D and file F.jpg give <urlPrefx>DVRPhoto/D/F.jpg.
     */
    private AdapterM<RecorderFile> getAdapter(List<RecorderFile> contentList, final int groupPosition) {
        return new AdapterM<RecorderFile>(context, R.layout.item_record_gv_image, contentList) {
            @Override
            public void convert(ViewHolderM holder, RecorderFile recorderFile, int position) {
                ImageView fivImage = (ImageView) holder.getView(R.id.fiv);
                String fileUrl = urlPrefx + NORMAL_PIC+"/" + ((FileDir) FilePhotoListAdapter.this.getGroup(groupPosition)).getDirName() + "/" + recorderFile.getFileName();
                Log.i("cd","cd---fileUrl==" + fileUrl);
                Glide.with(FilePhotoListAdapter.this.context).load(fileUrl).placeholder(R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(fivImage);
            }
        };
    }
}
