/*
 * Backs an ExpandableListView of mirrored recorder files. Each group is a MirrorFolderDir whose
 * header shows a date built from its folder path, and each child is one DVRInfoModel file. A child
 * row shows the file name and a thumbnail loaded from the download URL with Glide. It derives a
 * local save path to decide between a downloaded label and a download button. Tapping the button
 * sends a Handler message carrying the group and child positions, so the owner of the Handler
 * performs the download.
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
import com.torlevik.dvr.hot.appbean.MirrorFolderDir;
import com.torlevik.dvr.hot.common.ServerAPIConstant;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.util.FileUtil;

import java.io.File;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * 镜像图片、视频文件list
 */
public class MirrorFileListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<MirrorFolderDir> mlist;

    /**
     * Receives the download requests raised by child rows; may be null, in which case taps are
     * ignored.
     */
    private Handler mHandler;

    public MirrorFileListAdapter(Context context,
                                 List<MirrorFolderDir> mlist, Handler handler) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mlist = mlist;
        mHandler = handler;
    }

    /**
     * 子节点列表中子节点的信息
     */
    @Override
    public Object getChild(int groupPosition, int childPostion) {
        // Children of a group are the entries of that group's DVRInfoModel list.
        return mlist.get(groupPosition).getdVRInfoModelList().get(childPostion);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mlist.get(groupPosition).getdVRInfoModelList().size();
    }

    public TextView getGenericView() {
        // Layout parameters for the ExpandableListView
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 64);

        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        // Center the text vertically
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Set the text starting position
        textView.setPadding(36, 0, 0, 0);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.filelist_item, null);
        }

        TextView textName = (TextView) convertView.findViewById(R.id.fname);

        TextView tv1 = (TextView) convertView.findViewById(R.id.fsize);
        tv1.setVisibility(View.GONE);
        String pathNameT = ((DVRInfoModel) getChild(groupPosition, childPosition)).getPath();
        Log.i("cd", "pathNameT =" + pathNameT);
        // The shown name is the last segment of the path split on File.separator.
        String[] strList = pathNameT.split(File.separator);
        String fileName = strList[strList.length - 1];
        textName.setText(fileName);

        ImageView fileOpIcon = (ImageView) convertView.findViewById(R.id.file_op);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.file_img);
        ImageView playLogo = (ImageView) convertView.findViewById(R.id.file_iv);
        SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.seekBar);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_progress);
        LinearLayout downloadButton = (LinearLayout) convertView.findViewById(R.id.ll_download);
        ImageView imageView1 = (ImageView) convertView.findViewById(R.id.iv_cancle);

        LinearLayout rlFileOp = (LinearLayout) convertView.findViewById(R.id.ly_file_op);
        fileOpIcon.setVisibility(View.GONE);
        TextView downloadedLabel = (TextView) convertView.findViewById(R.id.tv_download);
        String fileStr = ((DVRInfoModel) getChild(groupPosition, childPosition)).getPath();
        // Paths ending in .ts or .mp4 count as video and get a black background with a play logo.
        // Both branches load a thumbnail from the download URL plus the path, with a placeholder
        // and no disk cache.
        if (fileStr.endsWith(".ts") || fileStr.endsWith(".mp4")) {
            imageView.setBackgroundColor(Color.BLACK);
            playLogo.setVisibility(View.VISIBLE);
            Glide.with(context).load(ServerAPIConstant.getDownloadUrl() + fileStr).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            playLogo.setVisibility(View.GONE);
            Glide.with(context).load(ServerAPIConstant.getDownloadUrl() + fileStr).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
        String fileFolder = FileUtil.getSaveFolder();
        // The anchor used to cut the remote path is "DVR" for video and "DVRPhoto" for any other
        // file.
        String key = "DVR";
        if (!fileStr.endsWith(".ts") && !fileStr.endsWith(".mp4")) {
            key = "DVRPhoto";
        }


        // The path must contain the anchor; indexOf returns -1 otherwise, and substring(-1) throws
        // StringIndexOutOfBoundsException.
        int index = fileStr.indexOf(key);

        Log.i("trace", " index=" + index);

        String fileStrT = fileStr.substring(index);
        Log.i("trace", " fileStr=" + fileStrT);

        String[] strLisFile = fileStrT.split("\\/");
        Log.i("trace", "strList.length=" + strLisFile.length + "strList[strList.length-1]=" + strLisFile[strLisFile.length - 1]);

        // The path needs at least five segments from the anchor on. For example,
        // "DVR/s1/s2/s3/s4/f.mp4" gives fileFolder + "/DVR卡/s1/s2/s3s4_f.mp4": the third and
        // fourth segments are joined without a slash, and the file name follows an underscore.
        String savePath = fileFolder + "/DVR卡/" + strLisFile[strLisFile.length - 5] + "/" + strLisFile[strLisFile.length - 4] + "/" + strLisFile[strLisFile.length - 3] + strLisFile[strLisFile.length - 2] + "_" + strLisFile[strLisFile.length - 1];

        android.util.Log.i("trace", " savename=" + savePath);

        Log.i("cd", " savename=" + savePath);

        // A local file at the derived save path swaps the download button for the downloaded
        // label.
        if (FileUtil.fileIsExists(savePath)) {
            downloadedLabel.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadedLabel.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }

        // The message uses what = 1, arg1 = child position and arg2 = group position; the
        // receiving Handler must read them in that order.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.arg1 = childPosition;
                    msg.arg2 = groupPosition;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        });
        // Positions are stored in view tags keyed by resource ids, so code holding only the view
        // can recover which item it shows.
        convertView.setTag(R.id.iv_download, groupPosition);
        convertView.setTag(R.id.tv_download, childPosition);

        return convertView;
    }

    /**
     * 取得父节点的信息
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mlist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mlist.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dirlist_item, null);
        }

        TextView textDir = (TextView) convertView.findViewById(R.id.dirname);
        String pathNameT = ((MirrorFolderDir) getGroup(groupPosition)).getPathFolder();
        Log.i("cd", "pathNameT =" + pathNameT);
        String[] strList = pathNameT.split(File.separator);
        // The last two segments of the folder path are joined and read as a date. Characters 0-3,
        // 4-5 and 6-7 become year, month and day, so the joined text needs at least eight
        // characters.
        String fileName = strList[strList.length - 2] + strList[strList.length - 1];
        String dateText = fileName.substring(0, 4) + "年" + fileName.substring(4, 6) + "月" + fileName.substring(6, 8)
                + "日";
        textDir.setText(dateText);

        ImageView indicator = (ImageView) convertView.findViewById(R.id.idctor);
        // The indicator is reset on every bind because recycled headers keep the previous icon.
        if (isExpanded) {
            indicator.setImageResource(R.mipmap.shrink);
        } else {
            indicator.setImageResource(R.mipmap.expand);
        }
        convertView.setTag(R.id.iv_download, groupPosition);
        // A child tag of -1 marks this view as a group header, unlike child rows, which store a
        // real child position.
        convertView.setTag(R.id.tv_download, -1);
        return convertView;
    }

    private String getFileSize(long fileS) {// 转换文件大小
        String fileSizeString;
        if (fileS > 1024 * 1024) {
            fileSizeString = String.format("%.2f",
                    (double) fileS / (1024 * 1024))
                    + "M";
        } else if (fileS > 1024) {
            fileSizeString = String.format("%.2f", (double) fileS / (1024))
                    + "K";
        } else {
            fileSizeString = fileS + "";
        }
        return fileSizeString;
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        return arg1;
    }

    @Override
    public long getGroupId(int arg0) {
        return arg0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
