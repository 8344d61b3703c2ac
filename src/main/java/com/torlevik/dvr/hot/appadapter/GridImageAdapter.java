/*
 * Drives a picture-picking grid in a RecyclerView: chosen PhotoInfo images come first, followed by
 * a trailing "add" cell while fewer than selectMax are chosen. The add cell reports type 0 and a
 * photo's delete area reports type 1 to onAddPicClickListener, each with the holder's current
 * adapter position. Item clicks reach OnItemClickListener only if it was set before the holders
 * were created. Cell height and image target size are both derived from a third of the screen
 * width passed in.
 */
package com.torlevik.dvr.hot.appadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View types returned by getItemViewType: TYPE_CAMERA for the add cell and TYPE_PICTURE for a
     * chosen photo.
     */
    public final int TYPE_CAMERA = 1;//拍照
    public final int TYPE_PICTURE = 2;//图片

    private LayoutInflater mInflater;
    private Context mContext;
    private onAddPicClickListener mOnAddPicClickListener;
    private List<PhotoInfo> list = new ArrayList<>();
    /**
     * The add cell is shown only while the list holds fewer photos than this. The default is 9.
     */
    private int selectMax = 9;

    private int mScreenWidth;
    /**
     * One third of the screen width, used as the target width and height for GalleryFinal's image
     * loader.
     */
    private int mRowWidth;

    protected OnItemClickListener mItemClickListener;

    //type 0:(+)按钮事件， type 1:(x)按钮事件
    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }

    /**
     * For example, a screenWidth of 1080 gives an mRowWidth of 360.
     */
    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener, int screenWidth) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
        this.mScreenWidth = screenWidth;
        mRowWidth = mScreenWidth / 3;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the reference without notifying, so the caller must refresh the adapter itself.
     */
    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // For example, 3 photos with a max of 9 give 4 items (3 photos plus add), and 9 photos
        // give 9 items with no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Attached only at creation time, so a listener set later does not reach existing holders.
        // The position is read when the click happens.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }
        setHeight(view);
        return viewHolder;
    }

    private void setHeight(View view) {
        // For example, a screen width of 1080 gives a height of 360 - 8 = 352 px.
        int height = (mScreenWidth / 3) - 8;
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    private boolean isShowAddItem(int position) {
        // The add cell is the position equal to the list size, the slot right after the last
        // photo. Once the list reaches selectMax, getItemCount leaves that position out.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The add cell shows the plus image, reports type 0 on tap and hides the delete area.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.addimg_1x);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition());
                }
            });
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick(1, viewHolder.getAdapterPosition());
                }
            });
            // The photo is loaded by Glide and then again by GalleryFinal's configured loader into
            // the same view. The loader call casts mContext to Activity, so the adapter needs an
            // Activity context.
            String path = list.get(position).getPhotoPath();
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.square_alpha)
                    .diskCacheStrategy( DiskCacheStrategy.NONE )
                    .into(viewHolder.mImg);

            Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.ic_gf_default_photo);
            ImageLoader imageLoader = GalleryFinal.getCoreConfig().getImageLoader();
            imageLoader.displayImage((Activity) mContext, path, viewHolder.mImg, defaultDrawable, mRowWidth, mRowWidth);
        }
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The image view that shows either a photo or the plus image, and the delete area shown
         * only on photo cells.
         */
        GFImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = (GFImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }

    /**
     * Must be called before the RecyclerView creates its holders for clicks to be delivered.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public  interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

}
