/*
 * Binds one post per row: poster name, title, avatar, like and comment counts, a grid of attached
 * images and, when present, an inline list of comments. Taps are not handled here but forwarded to
 * the SelectCommentCallback given to the constructor, with the post's user id or post id and the
 * row position. Image paths in the items are relative and get a fixed server base prepended before
 * loading or preview. The rows come from the list passed to the AdapterM constructor, which also
 * backs getCount and getItem.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appbean.CommentsList;
import com.torlevik.dvr.hot.appbean.IssuesDean;
import com.torlevik.dvr.hot.appbean.Path;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.SelectCommentCallback;
import com.torlevik.dvr.hot.widget.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.ImageLoaderUtil;

public class AllcommentsAdapter extends AdapterM<IssuesDean> {
    private Context context;
    /**
     * Kept beside the base class's list: the two are the same object only until setData replaces
     * this reference, and the base class always counts and draws the constructor's list.
     */
    private List<IssuesDean> ItemsList;
    private AdapterM<?> listAdapter;
    private SelectCommentCallback selectCommentCallback;
    private List<Path> msgArrayList;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<IssuesDean> data) {
        ItemsList = data;
    }

    /**
     * Creates a list if none is held, then appends; appended items reach the rows only while
     * ItemsList is still the constructor's list.
     */
    public void addDatas(List<IssuesDean> datas) {
        if (ItemsList == null)
            ItemsList = new ArrayList<>();
        ItemsList.addAll(datas);
    }

    public AllcommentsAdapter(Context context, int itemLayoutId, List<IssuesDean> itemsList, SelectCommentCallback callback) {
        super(context, itemLayoutId, itemsList);
        this.context = context;
        ItemsList = itemsList;
        this.selectCommentCallback = callback;
    }

    @Override
    public void convert(ViewHolderM viewHolder, final IssuesDean itemModel, final int position) {
        viewHolder.setText(R.id.tv_issue_name, itemModel.getIssue().getNickName());
        viewHolder.setText(R.id.tv_title, itemModel.getIssue().getTitle());


        TextView nicName = (TextView) viewHolder.getView(R.id.tv_issue_name);
        ImageView headPic = (ImageView) viewHolder.getView(R.id.personal_icon);
        final TextView add_like = (TextView) viewHolder.getView(R.id.tv_item_add_like);
        TextView action_comment = (TextView) viewHolder.getView(R.id.tv_item_action_comment);
        TextView goShare = (TextView) viewHolder.getView(R.id.tv_item_go_share);
        ImageView drop_down = (ImageView) viewHolder.getView(R.id.img_add_to_drop_down);
        NoScrollListView noScrollListView = (NoScrollListView) viewHolder.getView(R.id.pinglunListView);
        LinearLayout ll_pinglun = (LinearLayout) viewHolder.getView(R.id.ll_pinglun);
        LinearLayout ll_head = (LinearLayout) viewHolder.getView(R.id.ll_head);//点击头像展开评论的布局
        //设置头像
        setImage(context, headPic, "http://203.0.113.14:8080" + itemModel.getIssue().getHeadPath());
        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommentCallback.goHeadPersonInfo(position, itemModel.getIssue().getUserId());
            }
        });
        //评论总数与点赞数
        action_comment.setText("" + itemModel.getCommentsCount());
        add_like.setText("" + itemModel.getLikeCount());
        add_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same like label is passed for both view parameters of addLike.
                selectCommentCallback.addLike(itemModel.getIssue().getId(), add_like, add_like);

            }
        });
        //展开评论
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same call as the comment-count and nickname taps: all three pass this
                // post's user id and this row position to goComment.
                selectCommentCallback.goComment(itemModel.getIssue().getUserId(), position);
            }
        });
        action_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommentCallback.goComment(itemModel.getIssue().getUserId(), position);
            }
        });
        nicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommentCallback.goComment(itemModel.getIssue().getUserId(), position);
            }
        });
        drop_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommentCallback.toDropDown(itemModel.getIssue().getId(), position);
            }
        });

        // Only the exact string "Y" shows the red icon; any other value, lower case included,
        // shows grey.
        if (itemModel.getIsLike().equals("Y")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_action_favorites_red);
            // setCompoundDrawables uses the drawable's bounds as given, so each icon is first
            // sized to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            add_like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_action_favorites_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            add_like.setCompoundDrawables(drawable, null, null, null);
        }

        //图片
        msgArrayList = itemModel.getIssue().getPath();
        NineGridImageView nineGridImageView = (NineGridImageView) viewHolder.getView(R.id.ngl_images);
        // One image adapter instance serves every row; it keeps no per-row state and gets each
        // path and list through its callbacks.
        nineGridImageView.setAdapter(mNineAdapter);
        nineGridImageView.setImagesData(msgArrayList);
        //评论
        if (itemModel.getCommentsList() != null) {
            ll_pinglun.setVisibility(View.VISIBLE);
            // A new comment adapter is built on every bind, and an empty but non-null list still
            // shows the comments block.
            noScrollListView.setAdapter(getAdapter(itemModel.getCommentsList()));
        } else
            ll_pinglun.setVisibility(View.GONE);
    }

    private NineGridImageViewAdapter<Path> mNineAdapter = new NineGridImageViewAdapter<Path>() {

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, Path path) {
            // Paths are relative, so the same server base as the avatar is prepended.
            ImageLoaderUtil.loadImage(imageView, "http://203.0.113.14:8080" + path.getPath());
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<Path> list) {
            //多张图片添加到集合，交给预览页面显示
            List<PhotoGraphBean> photoBean = new ArrayList<>();
            // Builds preview beans with full addresses for every image in the post, so the preview
            // can page through all of them; tapping the third of four images sends four beans and
            // index 2.
            for (int i = 0; i < list.size(); i++) {
                PhotoGraphBean bean = new PhotoGraphBean();
                bean.setFrontpath("http://203.0.113.14:8080" + list.get(i).getPath());
                photoBean.add(bean);
            }
            Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
            // The ArrayList is Serializable, which lets it travel as an extra, stored under
            // "photo_list" with the start position under "index".
            intent.putExtra("photo_list", (Serializable) photoBean);
            intent.putExtra("index", index);
            context.startActivity(intent);

        }
    };

    /**
     * Each call returns a fresh adapter over one post's comments, showing the nickname and content
     * on each row.
     */
    private AdapterM<CommentsList> getAdapter(List<CommentsList> list) {
        return new AdapterM<CommentsList>(context, R.layout.pinglun_listview_item, list) {
            @Override
            public void convert(ViewHolderM holder, CommentsList item, int position) {
                TextView nickname = (TextView) holder.getView(R.id.pinglunName);
                TextView content = (TextView) holder.getView(R.id.pinglunContent);
                nickname.setText(item.getNickname());
                content.setText(item.getContent());

            }
        };
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    private void setImage(Context context, ImageView imageView, String url) {
        // Delegates to ImageLoaderUtil, passing 2 as its last argument.
        ImageLoaderUtil.loadImage(context, imageView, url, 2);
    }

}
