/*
 * Binds pushed device messages into list rows: title, time, content, location and an icon chosen
 * by type code 0 to 7, plus a tap action for some types. Selection lives in selectMap, keyed by
 * message id: setItemChecked flips an entry and convert reads it to show a gray row with a delete
 * icon. Deleting a row removes it from the adapter data and resets every remaining id to
 * unselected. It then removes the same id from the list kept by SharedPrefUtils, saves that list,
 * refreshes and finally tells OnDelClickListener.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.NettyMessage;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.CheckGTCurrentPicActivity;
import com.torlevik.dvr.hot.act.couldact.GTEFenceActivity;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * dvr消息推送 适配
 */
public class NettyMsgAdapter extends BaseQuickAdapter<NettyMessage, BaseViewHolder> {

    OnDelClickListener listener;
    GeocodeSearch mGeocodeSearch;

    /**
     * With this constructor selectMap starts empty, so convert applies no selection styling until
     * an id is put into the map.
     */
    public NettyMsgAdapter(int layoutResId, List<NettyMessage> data) {
        super(layoutResId, data);
    }

    public NettyMsgAdapter(int layoutResId, List<NettyMessage> data, GeocodeSearch geocoderSearch) {
        super(layoutResId, data);
        this.mGeocodeSearch = geocoderSearch;
        // selectMap is already created here, since field initializers run before a constructor
        // body even though the field is declared at the end of the class. Each id starts as false
        // (unselected).
        if (data != null && data.size() > 0) {
            Log.i("cd", " videoInfoList.size()" + data.size());
            for (int i = 0; i < data.size(); i++) {
                selectMap.put(data.get(i).getId(), false);
            }
        }
    }

    public NettyMsgAdapter(int layoutResId, List<NettyMessage> data, GeocodeSearch geocoderSearch, OnDelClickListener delListener) {
        super(layoutResId, data);
        this.mGeocodeSearch = geocoderSearch;
        this.listener = delListener;
        if (data != null && data.size() > 0) {
            Log.i("cd", " videoInfoList.size()" + data.size());
            for (int i = 0; i < data.size(); i++) {
                selectMap.put(data.get(i).getId(), false);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NettyMessage item) {
        helper.setText(R.id.tv_vertical_item_title, item.getTitle());
        helper.setText(R.id.tv_vertical_item_createtime, item.getTime());
        helper.setText(R.id.tv_vertical_item_content, item.getContent());
        AppCompatImageView ivDel = helper.getView(R.id.iv_del);

        helper.getView(R.id.ll_vertical_list_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("barcode", item.getBarcode());
                // Types 0, 1, 2 and 7 open CheckGTCurrentPicActivity and type 3 opens
                // GTEFenceActivity, each given the message barcode. Types 4, 5, 6 and any other
                // value leave the tap without effect.
                switch (item.getType()) {
                    case 0: // 抓拍视频
                        intent.setClass(mContext, CheckGTCurrentPicActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 1: // 停车
                        intent.setClass(mContext, CheckGTCurrentPicActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 2: // 熄火
                        intent.setClass(mContext, CheckGTCurrentPicActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 3: // 电子围栏
                        intent.setClass(mContext, GTEFenceActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 4: // 低电压
                        break;
                    case 5: // 断电
                        break;
                    case 6: // SD
                        break;
                    case 7: // 抓拍拍照
                        intent.setClass(mContext, CheckGTCurrentPicActivity.class);
                        mContext.startActivity(intent);
                        break;
                }

            }
        });

        // Only ids present in selectMap are restyled: true gives a gray background and a visible
        // delete icon, false gives a transparent background and hides the icon.
        if (selectMap.get(item.getId()) != null) {
            if (selectMap.get(item.getId())) {
                helper.setBackgroundColor(R.id.ll_vertical_list_container, mContext.getResources().getColor(R.color.gray));
                ivDel.setVisibility(View.VISIBLE);
            } else {
                helper.setBackgroundColor(R.id.ll_vertical_list_container, Color.TRANSPARENT);
                ivDel.setVisibility(View.GONE);
            }
        }

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed by the holder's adapter position, not by id.
                getData().remove(helper.getPosition());
                if (getData() != null && getData().size() > 0) {
                    Log.i("cd", " NettyMsgAdapter.size()" + getData().size());
                    // Every message left in the list is marked unselected, so one deletion clears
                    // the whole selection.
                    for (int i = 0; i < getData().size(); i++) {
                        String id = getData().get(i).getId();
                        selectMap.put(id, false);
                    }
                }
                // The deleted id's entry is dropped so the map holds only ids still shown.
                if (selectMap.get(item.getId()) != null) {
                    selectMap.remove(item.getId());
                }
                List<NettyMessage> nettyMessageList = SharedPrefUtils.getNettyMessageList(mContext);
                // Removal goes through the iterator so the list can shrink while it is being
                // walked, and every stored entry with the same id is dropped.
                for (Iterator<NettyMessage> iterator = nettyMessageList.iterator(); iterator.hasNext(); ) {
                    NettyMessage next = iterator.next();
                    if (next.getId().equals(item.getId())) {
                        iterator.remove();
                    }
                }
                // The filtered copy is handed back to SharedPrefUtils so the deletion persists
                // beyond this adapter.
                SharedPrefUtils.removeNettyMessageList(mContext, nettyMessageList);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDelClick(v, helper.getPosition());
                }
            }
        });

        // A type outside 0 to 7 sets no icon, so the view keeps whatever icon it showed before.
        if (item.getType() == 0) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_catch_video); // 拍摄视频
        } else if (item.getType() == 1) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_stopcar); // 停车
        } else if (item.getType() == 2) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_xihou); // 熄火
        } else if (item.getType() == 3) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_cf); // 电子围栏
        } else if (item.getType() == 4) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_didianya); // 低电压
        } else if (item.getType() == 5) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_duandian); // 断电
        } else if (item.getType() == 6) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_dvrsd); // SD卡
        } else if (item.getType() == 7) {
            helper.setImageResource(R.id.msgtype_icon, R.mipmap.type_catch_photo); // 拍摄照片
        }

        helper.setText(R.id.tv_vertical_item_locatiaon, item.getLocation());
    }

    /**
     * Called after a row has been deleted, the stored list updated and the adapter refreshed.
     */
    public interface OnDelClickListener {
        public void onDelClick(View v, int position);
    }

    /**
     * 设置图片是否被选中
     *
     * @param position
     */
    public void setItemChecked(int position) {
        // The Boolean from selectMap is unboxed, so the id must already be in the map, put there
        // by a constructor or the delete handler. Example: an entry at false becomes true, and on
        // rebind the row turns gray and shows its delete icon.
        String id = mData.get(position).getId();
        if (selectMap.get(id)) {
            selectMap.put(id, false);
        } else {
            selectMap.put(id, true);
        }
        // Only this row is rebound, so the other rows keep their current styling.
        notifyItemChanged(position);
    }

    //记录图片的选中状态
    private HashMap<String, Boolean> selectMap = new HashMap<>();

}
