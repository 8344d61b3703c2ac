/*
 * Shows recorder video files grouped by directory in an expandable list. Each group row turns an
 * eight-character directory name into a year/month/day label. Each child row shows the file name,
 * a readable size and a Glide-loaded thumbnail. It also shows either a "downloaded" label or a
 * download control, depending on whether a local copy exists at a path built from the thumbnail
 * URL. Tapping download posts a Message with what=1, the child index in arg1 and the group index
 * in arg2 to the Handler given at construction. Every row view is tagged with its group position
 * and child position, with -1 as the child position for group rows.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.FileDir;
import com.torlevik.dvr.hot.appbean.RecorderFile;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.FileUtil;

import java.io.File;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * @category 录像列表适配器
 */

public class FileListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<FileDir> mlist;
    private LayoutInflater mInflater;
    /**
     * Receives download requests from child rows. It may be null, in which case taps do nothing.
     */
    private Handler mHandler;

    public FileListAdapter(Context ctx, List<FileDir> mlist,Handler mHandler) {
        this.context = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.mlist = mlist;
        this.mHandler = mHandler;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when there are no groups or the group has no files. An out-of-range group
        // index still throws.
        if (mlist.size() > 0 && mlist.get(groupPosition).getList().size() > 0) {
            return mlist.get(groupPosition).getList().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every FileDir returns a non-null list.
        return mlist.get(groupPosition).getList().size();
    }

    /**
     * Builds a 64-pixel-high, left-padded black text row. Its AbsListView layout params make it
     * usable directly as a list row.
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

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // There is no view holder, so every bind looks up the row's views again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.filelist_item, null);
        }
        TextView fnameV = (TextView) convertView.findViewById(R.id.fname);
        TextView fsizeV = (TextView) convertView.findViewById(R.id.fsize);

        RecorderFile recorderFile = (RecorderFile) getChild(groupPosition, childPosition);
        String fileImgUrl = null;
        if (recorderFile != null) {
            fnameV.setText(recorderFile.getFileName());

            // The size arrives as a string and must be a whole number of bytes, or parseLong
            // throws NumberFormatException. For example, "2621440" is formatted as "2.50M".
            String fileSizeText = ((RecorderFile) getChild(groupPosition, childPosition)).getFileSize();
            long fsize = Long.parseLong(fileSizeText);
            fsizeV.setText(getFileSize(fsize));
        }
        ImageView operaV = (ImageView) convertView.findViewById(R.id.file_op);
        ImageView fileImageV = (ImageView) convertView.findViewById(R.id.file_img);
        ImageView fileIv = (ImageView) convertView.findViewById(R.id.file_iv);
        SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.seekBar);
        TextView tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
        LinearLayout ll_download = (LinearLayout) convertView.findViewById(R.id.ll_download);

        ImageView iv_cancle = (ImageView) convertView.findViewById(R.id.iv_cancle);
        LinearLayout ly_file_op = (LinearLayout) convertView.findViewById(R.id.ly_file_op);
        // The per-file operation icon is always hidden.
        operaV.setVisibility(View.GONE);

        final TextView tv_download = (TextView) convertView.findViewById(R.id.tv_download);
        if(recorderFile != null){
            fileImgUrl = ((RecorderFile) getChild(groupPosition, childPosition)).getFileImg();
        }
        String videoPrefx = "http://" + HotApplication.getRecoderIp();
        String videoThum = videoPrefx+"/thumb";
        if(fileImgUrl!=null&&fileImgUrl.contains(videoThum)){
            fileIv.setVisibility(View.VISIBLE);
        }else{
            fileIv.setVisibility(View.GONE);
        }
        // The local copy path is built from the last three segments of the thumbnail URL. A URL
        // ending in /a/b/c.jpg maps to <save folder>/XH007/a/b_c.jpg. The URL is split on
        // File.separator, which is "/" on Android.
        String saveDir = FileUtil.getSaveFolder() + File.separator + "XH007";
        String savename = null;
        if (fileImgUrl != null) {
            String[] split = fileImgUrl.split(File.separator);
            Log.i("cd"," fileDir="+split[split.length-2]+split[split.length-1]);
            String fileDir = saveDir+File.separator+split[split.length-3]+File.separator+split[split.length-2];
            savename = fileDir+"_"+split[split.length-1];
            Log.i("cd"," savename="+savename);
        }
        // Each branch sets both views, so a recycled row never keeps the download state of the
        // file it showed before.
        if(savename!=null&&FileUtil.fileIsExists(savename)){
            tv_download.setVisibility(View.VISIBLE);
            ll_download.setVisibility(View.GONE);
        }else{
            tv_download.setVisibility(View.GONE);
            ll_download.setVisibility(View.VISIBLE);
        }

        // DiskCacheStrategy.NONE makes Glide fetch each thumbnail again instead of storing it on
        // disk.
        Glide.with(context).load(fileImgUrl).placeholder(R.drawable.square_alpha)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(fileImageV);
        // A new listener is attached on each bind, capturing this row's positions. The receiving
        // Handler must read arg1 as the child index and arg2 as the group index.
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHandler!=null){
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1;
                    msg.arg1 = childPosition;
                    msg.arg2 = groupPosition;
                    mHandler.sendMessage(msg);
                }
            }
        });
        // remember the group and child positions on the row view
        convertView.setTag(R.id.iv_download, groupPosition);
        // The tag keys reuse view IDs. Group rows store -1 under the same child key, which lets a
        // reader tell a group row from a file row.
        convertView.setTag(R.id.tv_download, childPosition);
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mlist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mlist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dirlist_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.dirname);
        String date = ((FileDir) getGroup(groupPosition)).getDirName();
        // Needs a directory name of at least eight characters; a shorter one throws
        // StringIndexOutOfBoundsException. Characters 0–3, 4–5 and 6–7 are joined with the year,
        // month and day unit characters.
        textView.setText(date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日");

        ImageView idctor = (ImageView) convertView.findViewById(R.id.idctor);
        // Shows the shrink icon while expanded and the expand icon while collapsed, setting it on
        // every bind so recycled rows stay correct.
        if (isExpanded) {
            idctor.setImageResource(R.mipmap.shrink);
        } else {
            idctor.setImageResource(R.mipmap.expand);
        }
        convertView.setTag(R.id.iv_download, groupPosition);
        convertView.setTag(R.id.tv_download, -1);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both thresholds are strict. Exactly 1024 bytes prints "1024" with no unit, and exactly
     * 1048576 bytes prints "1024.00K". String.format uses the default locale, so the decimal
     * separator may be a comma.
     */
    private String getFileSize(long fsize) {
        String result = "";
        if (fsize > 1024 * 1024) {
            double fs = (double) fsize / (double) (1024 * 1024);
            result = String.format("%.2f", fs) + "M";
        } else if (fsize > 1024) {
            double fs = (double) fsize / 1024;
            result = String.format("%.2f", fs) + "K";
        } else {
            result = "" + fsize;
        }

        return result;
    }

}
