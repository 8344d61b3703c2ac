/*
 * Adapter for an expandable list in which each group is a FileDir shown as a day heading. Each
 * child is a RecorderFile row showing name, size, thumbnail and download state. A child row builds
 * a local path under the save folder's CQ directory from the last four segments of the thumbnail
 * URL. It then shows either the downloaded label or the download button, depending on whether that
 * file exists. Tapping the download button only posts a message to the supplied Handler. Both row
 * kinds store their group and child positions as view tags.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class CqFileListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<FileDir> mlist;
	private Handler mHandler;
	public CqFileListAdapter(Context context, List<FileDir> list, Handler mHandler) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        mlist = list;
        this.mHandler =mHandler;
    }

	/**
	 * 子选项数目
	 */
	public int getChildCount(int groupPosition) {
		// Returns the same count as getChildrenCount, and List.get throws when groupPosition is
		// outside mlist.
		return mlist.get(groupPosition).getList().size();
	}

	/**
	 * 跟子选项相关的信息项
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when there are no groups or when this group has no children. Any other
		// out-of-range index is passed on to List.get.
		if(mlist.size()>0&&mlist.get(groupPosition).getList().size()>0){
			return mlist.get(groupPosition).getList().get(childPosition);
		}else {
			return null;
		}
	}

	/**
	 * 
	 * @param groupPosition 组id
	 * @return 子项个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return mlist.get(groupPosition).getList().size();
	}

	/**
	 * 
	 * @return 返回一个布局控件
	 */
	public TextView getGenericView() {
		// Layout parameters for the ExpandableListView
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 64);
		// Builds a row that fills the width, is 64 pixels high and has black text.
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Set the text starting position
		textView.setPadding(36, 0, 0, 0);
		textView.setTextColor(Color.BLACK);
		return textView;
	}
	/**
	 * 
	 * @param groupPosition 父项id
	 * @param childPosition 子项id
	 * @param isLastChild 是否是最后一项
	 * @param convertView 
	 *  @param parent 
	 *  @return 返回一个子项视图
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled views are reused as they are, so each visibility below is set on every bind to
		// clear what an earlier row left behind.
		if (view == null) {
			view = mInflater.inflate(R.layout.filelist_item, null);
		}
		TextView fileName = (TextView) view.findViewById(R.id.fname);
		TextView fileSize = (TextView) view.findViewById(R.id.fsize);
		RecorderFile fileEntity = (RecorderFile) getChild(groupPosition, childPosition);
		if(fileEntity!=null) {
			fileName.setText(fileEntity.getFileName());
			// The size arrives as a string of bytes, and Long.parseLong throws if it is not
			// numeric.
			fileSize.setText(getFileSize(Long.parseLong(((RecorderFile) getChild(groupPosition, childPosition)).getFileSize())));
		}
		ImageView file_op= (ImageView) view.findViewById(R.id.file_op);
		ImageView file_img= (ImageView) view.findViewById(R.id.file_img);
		ImageView file_iv= (ImageView) view.findViewById(R.id.file_iv);
		SeekBar seekBar= (SeekBar) view.findViewById(R.id.seekBar);
		TextView tv_progress= (TextView) view.findViewById(R.id.tv_progress);
		LinearLayout ll_download= (LinearLayout) view.findViewById(R.id.ll_download);
		ImageView iv_cancle= (ImageView) view.findViewById(R.id.iv_cancle);
		LinearLayout ly_file_op= (LinearLayout) view.findViewById(R.id.ly_file_op);
		file_op.setVisibility(View.GONE);
		TextView tv_download= (TextView) view.findViewById(R.id.tv_download);
		String fileImgUrl=null;
		if(fileEntity!=null){
			fileImgUrl=((RecorderFile) getChild(groupPosition, childPosition)).getFileImg();
		}
		final String preUrl="http://"+ HotApplication.getRecoderIp();
		String thumbUrl=preUrl+"/thumb";
		if(fileImgUrl!=null&&fileImgUrl.contains(thumbUrl)){
			file_iv.setVisibility(View.VISIBLE);
		}else {
			file_iv.setVisibility(View.GONE);
		}
        // Local copies sit under <save folder>/CQ. This needs fileImgUrl to be non-null and to have at
        // least four separator-split segments.
        String CQFilePath= FileUtil.getSaveFolder()+File.separator+"CQ";
        String []pathSegments=fileImgUrl.split(File.separator);
		Log.i("cd"," fileDir="+pathSegments[pathSegments.length-2]+pathSegments[pathSegments.length-1]);
		// For a URL ending in /a/b/c/d.jpg, the file checked is <save folder>/CQ/a/b/c_d.jpg. The
		// fourth- and third-last segments become folders, and the second-last becomes a prefix
		// joined to the file name by an underscore.
		String fileStr=CQFilePath+File.separator+pathSegments[pathSegments.length-4]+File.separator+pathSegments[pathSegments.length-3]+File.separator+pathSegments[pathSegments.length-2];
		String destPrefix=fileStr+"_";
		boolean exists=FileUtil.fileIsExists(destPrefix+pathSegments[pathSegments.length-1]);
		// When a local copy exists, the downloaded label shows and the download button hides;
		// otherwise it is the reverse.
		if(exists){
			tv_download.setVisibility(View.VISIBLE);
			ll_download.setVisibility(View.GONE);
		}else {
			tv_download.setVisibility(View.GONE);
			ll_download.setVisibility(View.VISIBLE);
		}
		Glide.with(context).load(fileImgUrl).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).into(file_img);
		// Posts what=1 with arg1 as the child position and arg2 as the group position, and the
		// Handler does the work. With no Handler the tap is ignored.
		ll_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mHandler!=null) {
					Message message = new Message();
					message.what=1;
					message.arg1=childPosition;
					message.arg2=groupPosition;
					mHandler.sendMessage(message);
				}
			}
		});
		// Group and child rows share the keys R.id.iv_download for the group and R.id.tv_download
		// for the child. Group rows store -1 as the child.
		view.setTag(R.id.iv_download,groupPosition);
		view.setTag(R.id.tv_download,childPosition);
		return view;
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view=convertView;
		if(view==null){
			view=mInflater.inflate(R.layout.dirlist_item, null);
		}
		TextView dirname = (TextView) view.findViewById(R.id.dirname);
		FileDir group = (FileDir) getGroup(groupPosition);
		String dirName=group.getDirName();
		// dirName needs at least eight characters, read as four year, two month and two day
		// digits. Each part gets the 年, 月 or 日 suffix.
		dirName= dirName.substring(0,4)+"年"+dirName.substring(4,6)+"月"+dirName.substring(6,8)+"日";
		dirname.setText(dirName);
		ImageView indicator = (ImageView) view.findViewById(R.id.idctor);
		// 设置图标
		if (isExpanded)
			indicator.setImageResource(R.mipmap.shrink);
		else
			indicator.setImageResource(R.mipmap.expand);
		view.setTag(R.id.iv_download,groupPosition);
		view.setTag(R.id.tv_download,-1);
		return view;
	}
	/**
	 * Sizes above 1024*1024 bytes show in M and sizes above 1024 in K, both with two decimals;
	 * exactly 1024 stays a raw number. For example, 1572864 gives "1.50M", 2048 gives "2.00K" and
	 * 1024 gives "1024". String.format uses the default locale, so the decimal mark may be a
	 * comma.
	 */
	private String getFileSize(long fileSize) {
		String fileSizeStr = "";
		if(fileSize>1024*1024) {
			fileSizeStr=String.format("%.2f",fileSize/(1024.0*1024))+"M";
		}else if(fileSize>1024){
			fileSizeStr=String.format("%.2f",fileSize/(1024.0))+"K";
		}else {
			fileSizeStr=""+fileSize;
		}
		return fileSizeStr;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**
	 * getGroupId and getChildId return positions, so an id matches its row only while the lists
	 * keep their order.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
