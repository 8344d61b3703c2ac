/*
 * Shows one shared issue with its author, image grid and like count, and below it a paged list of
 * comments that can be refreshed, extended and answered. The issue arrives as a serialized extra;
 * initData draws its header and fetches page one, and every later fetch goes through
 * queryCommentListhttp, whose response is merged into the shared comments list by
 * updateIssuidCommentsData. pageNo and totalPage are shared by the refresh listener, the fetch and
 * the merge, so pageNo is advanced before a load-more request and rolled back if it fails. Posting
 * a comment sends pid, which is zero for a top-level comment or the id of the comment being
 * answered, and then reloads page one.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.CommentListPageBean;
import com.torlevik.dvr.hot.appbean.CommentsDean;
import com.torlevik.dvr.hot.appbean.IssuesDean;
import com.torlevik.dvr.hot.appbean.JsonCommentlistPageBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.Path;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.NoScrollListView;
import com.torlevik.dvr.hot.widget.ui.CustomHeader;
import com.torlevik.dvr.hot.widget.ui.smileyloadingview.SmileyHeaderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.ImageLoaderUtil;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CommentActivity";

    /**
     * Builds a bare intent; the caller must still add the "issueidComment" extra holding an
     * IssuesDean, because initData reads it with no fallback.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CommentActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every request started with this activity as context, so list, like and post
        // callbacks stop arriving once the screen is paused.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_comment);
        // The client is taken before initData runs, because initData immediately issues the first
        // list request through it.
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    private void logout() {
        context.finish();
    }
    private IssuesDean issuesDean;
    private NoScrollListView commentListView ;
    private int issueid;
    private XRefreshView refreshView;//下拉刷新
    private AsyncHttpClientUtils clientUtils;
    /**
     * One-based page index; load-more increments it before requesting and the failure paths
     * decrement it again, so it always names the last page that was asked for successfully.
     */
    private int pageNo = 1;// 当前页
    /**
     * -1 means no page has been parsed yet, which makes onLoadMore refuse to request further pages
     * until the first response has set the real count.
     */
    private int totalPage = -1;   //总页数
    private List<CommentsDean> comments;
    private AdapterM<CommentsDean> mAdapter;
    private final int mPinnedTime = 1000;
    private List<Path> imagePaths;
    LinearLayoutManager layoutManager;

    private Button btn_comment_commit;
    private EditText ed_comment_content;

    @Override
    public void initView() {
        commentListView = (NoScrollListView)findViewById(R.id.pinglunListView);
        refreshView = (XRefreshView)findViewById(R.id.refreshView);
        btn_comment_commit = (Button)findViewById(R.id.btn_comment_commit);
        ed_comment_content = (EditText)findViewById(R.id.ed_comment_content);

    }

    /**
     * Static so the refresh header can show the time of the last pull even after this activity is
     * closed and opened again.
     */
    public static long lastRefreshTime;
    @Override
    public void initData() {
        // Reads the serialized issue passed by the caller; its issue id becomes the key for every
        // comment request on this screen.
        issuesDean = (IssuesDean)getIntent().getSerializableExtra("issueidComment");
        issueid = issuesDean.getIssue().getId();
        initMoodView(issuesDean);
        // The dialog is dismissed in both callbacks of the list request, so it stays up only for
        // that first fetch.
        showProgressDialog(R.string.loading);
        queryCommentListhttp(false);
    }
    /**
     * Requests page pageNo of five comments for the current issue; isLoadMore is carried into the
     * callbacks so a success appends instead of replacing and a failure can roll back the page
     * counter.
     */
    private void queryCommentListhttp( final boolean isLoadMore ){
        RequestParams params = new RequestParams();
        params.add("pageno",""+pageNo);
        params.add("pagesize","5");
        params.add("issueid",""+issueid);
        LogUtils.i("issueid==+pageNo=="+issueid+pageNo);
        clientUtils.get("http://203.0.113.10:9080/app/comments?j_action=getCommentListByShareid",
                params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                updateIssuidCommentsData(responseBody,isLoadMore);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // Undoes the increment made in onLoadMore, so if page 3 fails pageNo returns to 2
                // and the next pull asks for page 3 again.
                if (isLoadMore)
                    pageNo--;
                JsonUtils.PrintJson(responseBody);
            }
        });
    }
    /**
     * Builds the list adapter over the given list; each row shows the commenter, avatar, text and,
     * for replies, the parent nickname, and its reply action switches the input box into answer
     * mode.
     */
    private AdapterM<CommentsDean> getAdapter(List<CommentsDean> data){
        return new AdapterM<CommentsDean>(context, R.layout.comments_listview_item,
                    data) {
                @Override
                public void convert(ViewHolderM helper, final CommentsDean item, int position) {
                    TextView pinglunName = (TextView)helper.getView(R.id.pinglunName);
                    TextView pinglunContent = (TextView)helper.getView(R.id.pinglunContent);
                    ImageView personal_icon = (ImageView)helper.getView(R.id.personal_icon);
                    TextView item_action_comment = (TextView)helper.getView(R.id.item_action_comment);
                    TextView tv_toparentNicknam = (TextView)helper.getView(R.id.tv_toparentNicknam);
                    LinearLayout ll_toparentNicknam = (LinearLayout)helper.getView(R.id.ll_toparentNicknam);
                    pinglunName.setText(item.getNickname() + "");
                        // Avatar paths from the server are relative, so the image host is prefixed
                        // before loading.
                        setImage(CommentActivity.this.context,personal_icon,"http://203.0.113.10:8080"+item.getHeadpath());
                    // A non-zero pid marks the comment as a reply, so the parent nickname row is
                    // shown; top-level comments hide it entirely with GONE so it takes no space.
                    if (item.getPid() != 0){
                        ll_toparentNicknam.setVisibility(View.VISIBLE);
                        tv_toparentNicknam.setText(item.getParentnickname());
                    }else {//如果无parentID，设置不可见
                        ll_toparentNicknam.setVisibility(View.GONE);
                    }
                    pinglunContent.setText(item.getContent());
                    // Tapping reply focuses the input and opens the keyboard, then stores this
                    // comment's id in pid so the next publishComment sends it as the parent.
                    item_action_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSoftInputFromWindow(getActivity(),ed_comment_content);
                            pid = item.getCommentid();//再次赋值为回复的ID，后面调用会使用。
                            ed_comment_content.setHint("回复:"+item.getNickname());
                        }
                    });
                }
            };
    }
    /**
     * Parses a comment page and merges it into comments; only code 1000 counts as success, and a
     * response that does not parse produces no message and leaves the list unchanged.
     */
    private void updateIssuidCommentsData(byte[] responseBody,boolean isLoadMore) {
        JsonUtils.PrintJson(responseBody);
        JsonCommentlistPageBean jsonCommentlistPageBean;
        jsonCommentlistPageBean = JsonUtils.json2JaveBean(new String(responseBody), JsonCommentlistPageBean.class);
         if(jsonCommentlistPageBean != null ){
             if(jsonCommentlistPageBean.getCode() == 1000) {
                 Log.i("vox",""+jsonCommentlistPageBean.getCode());
                 CommentListPageBean commentPage = jsonCommentlistPageBean.getData();
                 if (commentPage != null) {
                     Log.i("vox"," dataLocationPageBean.getTotalPage();"+commentPage.getTotalPage());
                     // Stored on every successful parse so onLoadMore can compare pageNo against
                     // the latest known page count.
                     totalPage = commentPage.getTotalPage();
                     List<CommentsDean> commentsDeanlistTemp = commentPage.getItems();
                     if (commentsDeanlistTemp != null) {
                         Log.i("vox","commentsDeanlistTemp="+commentsDeanlistTemp.size());
                         // A load-more page is appended to the existing list; if no list exists
                         // yet the page is dropped rather than becoming the list.
                         if (isLoadMore) {
                             if (comments != null) {
                                 comments.addAll(commentsDeanlistTemp);
                             }
                         } else {//不是加载更多
                             // On refresh with an existing list the same list object is cleared
                             // and refilled, because the adapter was built over that instance and
                             // notifyDataSetChanged only sees changes made to it; on the first
                             // load the returned list itself becomes comments.
                             if (comments != null && pageNo ==1) {
                                 comments.clear();
                                 comments.addAll(commentsDeanlistTemp);
                             } else {
                                 comments = commentsDeanlistTemp;
                             }
                         }
                         // The adapter is created once, on the first non-null list, and every
                         // later merge only notifies it.
                         if (mAdapter == null) {
                             if (comments != null) {
                                 mAdapter = getAdapter(comments);
                                 commentListView.setAdapter(mAdapter);
                                 mAdapter.notifyDataSetChanged();
                             }
                         } else {
                             mAdapter.notifyDataSetChanged();
                         }
                         // Load-more is silenced while the accumulated list holds fewer than five
                         // items, the page size requested; for example a first page of 3 comments
                         // silences it, while a list of 5 or more turns it back on.
                         if (comments.size() < 5) {//最后一页时，移除loadmore
                             refreshView.setSilenceLoadMore(true);
                         } else {
                             refreshView.setSilenceLoadMore(false);
                         }
                     }else {
                         MyToast.showErrorTost(this, R.string.nullReturnData);
                     }
                 }else {
                     MyToast.showErrorTost(this, R.string.nullReturnData);
                 }
             }else {
                 // A server-side error code on a load-more page rolls pageNo back just like a
                 // network failure does.
                 if (isLoadMore)
                     pageNo--;
                 MyToast.showErrorTost(this, jsonCommentlistPageBean.getMsg());
             }
         }
    }
    /**
     * The context argument is not used; the image is always loaded against this activity, with the
     * extra option value 2 passed to the loader.
     */
    private void setImage( Context context,ImageView imageView, String path) {
        ImageLoaderUtil.loadImage(getActivity(),imageView, path,2);
    }
    /**
     * Fills the issue header: title, author, avatar, nine-image grid, comment and like counts, and
     * the like icon, whose red or grey state follows the isLike flag being "Y".
     */
    private void initMoodView( final IssuesDean issuesDean) {
        if (issuesDean==null)
            return;
        TextView tv_issue_name= (TextView) findViewById(R.id.tv_issue_name);//issuser_name
        ImageView personal_icon= (ImageView) findViewById(R.id.personal_icon);//icon
        final TextView tv_item_add_like= (TextView) findViewById(R.id.tv_item_add_like);//likecount
        TextView tv_item_action_comment = (TextView) findViewById(R.id.tv_item_action_comment);// 点评
        TextView tv_item_go_share = (TextView) findViewById(R.id.tv_item_go_share);//分享
        final ImageView img_add_to_drop_down = (ImageView) findViewById(R.id.img_add_to_drop_down);//下拉
        LinearLayout ll_head= (LinearLayout) findViewById(R.id.ll_head);//群组layout，
        TextView tv_title= (TextView) findViewById(R.id.tv_title);//title
        tv_title.setText(""+issuesDean.getIssue().getTitle());
        tv_issue_name.setText(""+issuesDean.getIssue().getNickName());
        setImage(context,personal_icon,"http://203.0.113.10:8080"+issuesDean.getIssue().getHeadPath());
        NineGridImageView nineGridLayout= (NineGridImageView) findViewById(R.id.ngl_images);
        nineGridLayout.setAdapter(mNineAdapter);//9宫格
        // The same path list is handed to the grid, which later passes it back to onItemImageClick
        // to build the preview.
        imagePaths = issuesDean.getIssue().getPath();
        nineGridLayout.setImagesData(imagePaths);
        // The counts are written as plain numbers because addLikeHttp later parses the like text
        // back to an integer.
        tv_item_action_comment.setText(""+issuesDean.getCommentsCount());//评论数
        tv_item_add_like.setText(""+issuesDean.getLikeCount());//点赞数
        // Each tap sends a like request; the displayed count changes only after the server answers
        // with code 1000.
        tv_item_add_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLikeHttp(issuesDean.getIssue().getId(),tv_item_add_like);
            }
        });
        personal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO,需要完成个人中心activity
            }
        });
        // Only the exact string "Y" selects the red icon; any other value falls through to grey.
        if (issuesDean.getIsLike().equals("Y")) {//点赞位图
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_action_favorites_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_item_add_like.setCompoundDrawables(drawable, null, null, null);
        } else{
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_action_favorites_grey);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_item_add_like.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Sends a like for the issue with the stored login token; on code 1000 it turns the icon red
     * and adds one to the number shown, for example "12" becomes "13", so the text must still hold
     * a plain integer.
     */
    private void addLikeHttp(int issueid, final TextView tv_likeCount){
        RequestParams params = new RequestParams();
        params.add("token",SharedPrefUtils.getToken(getActivity()));
        params.add("issueid",""+issueid);
        clientUtils.get("http://203.0.113.10:9080/app/issue?j_action=addLike",
                params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                if (jsonReturnBean == null) {
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                    return;
                }
                if (jsonReturnBean.getCode() == 1000) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_action_favorites_red);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable, null, null, null);
                    // The new count is derived from the text on screen rather than from the
                    // server, so repeated successful taps keep adding one each.
                    int likecount =Integer.parseInt(tv_likeCount.getText()+"")+1;
                    tv_likeCount.setText(""+likecount);
                }else {
                    MyToast.showErrorTost(getActivity(), jsonReturnBean.getMsg());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                // A transport failure shows only the HTTP status code as the message.
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    /**
     * Adapter for the nine-image grid: each cell loads its server-relative path with the host
     * prefixed, and tapping a cell opens the full preview.
     */
    private NineGridImageViewAdapter<Path> mNineAdapter = new NineGridImageViewAdapter<Path>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, Path path) {

            ImageLoaderUtil.loadImage(imageView,"http://203.0.113.10:8080"+path.getPath());
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<Path> list) {
            // Converts every grid path into a preview bean carrying the full URL, so the preview
            // activity receives all images and the tapped index and can open at that image and
            // page through the rest.
            List<PhotoGraphBean> mPicList = new ArrayList<PhotoGraphBean>();
            for(int i=0;i<list.size();i++){
                PhotoGraphBean photoGraphBean = new PhotoGraphBean();
                photoGraphBean.setFrontpath("http://203.0.113.10:8080"+list.get(i).getPath());
                mPicList.add(photoGraphBean);
            }
            Intent show_photo_intent = new Intent(context, ShowPhotoPreviewActivity.class);
            show_photo_intent.putExtra(ShowPhotoPreviewActivity.PHOTO_LIST, (Serializable) mPicList);
            show_photo_intent.putExtra("index", index);
            context.startActivity(show_photo_intent);
        }
    };

    @Override
    public void initEvent() {
        // Keeps the keyboard closed when the screen opens and lets the window shrink above it, so
        // the comment box stays visible while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Restores the static timestamp so the header shows the time of the previous refresh
        // instead of none.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);//刷新的空view
        // Tapping the empty view starts a refresh, which runs the same onRefresh path as pulling
        // down.
        refreshView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.startRefresh();
            }
        });
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        refreshView.setCustomHeaderView(new CustomHeader(this, mPinnedTime));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {//下拉刷新
                // A pull resets to page one and requests without load-more, so the response
                // replaces the list contents; the header is stopped right away rather than when
                // the response arrives.
                pageNo=1;
                queryCommentListhttp(false);
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // Another page is requested only once a response has set totalPage and the current
                // page is below it; with totalPage 3 and pageNo 3 no request is made and the user
                // is told all comments are shown.
                if(totalPage!=-1&&pageNo<totalPage){
                    pageNo++;
                    LogUtils.i("pageNo:" + pageNo + "---load more ...");
                    queryCommentListhttp(true);
                    refreshView.stopLoadMore();
                }else{
                    refreshView.stopLoadMore();
                    showShortToast("已显示所有评论");
                }
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        btn_comment_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCommit();
            }
        });
        // Starts disabled because the box is empty; the watcher below enables it once any
        // character is typed.
        btn_comment_commit.setEnabled(false);//设置按钮内容为空点击不可用
        ed_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Enabled and selected move together, so the button's look follows whether there
                // is text to send.
                if ( ed_comment_content.length()< 1 ){
                    btn_comment_commit.setEnabled(false);
                    btn_comment_commit.setSelected(false);
                }else {
                    btn_comment_commit.setEnabled(true);
                    btn_comment_commit.setSelected(true);
                }
            }
        });
    }
    /**
     * Focus is requested first because the input method opens only for the view that holds focus.
     */
    public static void showSoftInputFromWindow( final Activity activity, EditText editText){
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText,0);
    }
    /**
     * 点击提交按钮
     */
    private void onClickCommit() {
            // Sends the trimmed text together with the current pid, which is zero unless a reply
            // action set it.
            String content = ed_comment_content.getText().toString().trim();
            publishComment(issueid,content,pid);
    }
    /**
     * Parent comment id for the next post: zero means a top-level comment, set by a row's reply
     * action and reset to zero by hideSoftInput after a successful post.
     */
    private int pid = 0;
    /**
     * 发布评论
     * @param id
     * @param content
     */
    private void publishComment(int id, String content,int pid){
        // Posts a comment for the issue with the login token; on code 1000 it clears the box,
        // leaves reply mode and reloads page one so the new comment appears through the normal
        // refresh merge.
        LogUtils.i( "issueid:" + id + "---content" + content+"pid="+pid);
        RequestParams params = new RequestParams();
        params.add("token",SharedPrefUtils.getToken(getActivity()));
        params.add("issueid",""+id);
        params.add("content",""+content);
        params.add("pid",""+pid);
        clientUtils.get("http://203.0.113.10:9080/app/comments?j_action=addComment",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissProgressDialog();
                        JsonUtils.PrintJson(responseBody);
                        JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                        if (jsonReturnBean == null) {
                            MyToast.showErrorTost(CommentActivity.this, R.string.ErrorReturnData);
                            return;
                        }
                        if (jsonReturnBean.getCode() == 1000) {//返回成功码
                            LogUtils.i("vox更新评论成功。");
                            ed_comment_content.setText("");
                            hideSoftInput();
                            // Resetting to page one before the reload makes the merge clear and
                            // refill the list rather than append to it.
                            pageNo = 1;
                            queryCommentListhttp(false);
                        }else {
                            MyToast.showErrorTost(CommentActivity.this, jsonReturnBean.getMsg());
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed post leaves the text, the hint and pid untouched, so the same
                        // comment can be sent again.
                        dismissProgressDialog();
                        JsonUtils.PrintJson(responseBody);
                    }
                });
    }

    /** 隐藏软键盘 */
    private void hideSoftInput() {
        // Besides closing the keyboard, this ends reply mode: pid returns to zero and the hint to
        // the default prompt, so the next post is top-level.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(ed_comment_content.getWindowToken(), 0);
        pid = 0;
        ed_comment_content.setHint("写评论。。。");
    }
    @Override
    public void onClick(View view) {
        // No view id is handled here; the listeners set in initEvent and the adapters do all click
        // handling.
        int id = view.getId();
        switch (id) {

        }
    }
    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
