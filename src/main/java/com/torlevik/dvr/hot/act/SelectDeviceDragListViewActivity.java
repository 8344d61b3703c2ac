/*
 * Shows the stored device history in a slide-and-drag list. Users can reorder entries with a drag
 * handle, delete them with a swipe menu or a row button, trim the list to its first five, or in
 * edit mode check several entries by barcode and delete them together. The list
 * deviceInfoModelList is shared by the adapter, the drag callbacks and the click handlers. Most
 * changes are saved through SharedPrefUtils and followed by posting the string
 * "replaceToSelectDeviceRecordFragment" on EventBus. Check state lives in selectMap and
 * selectedBarcodes, which onItemClick, updateAdapterClickAllSelect and the delete branch of
 * onClick keep in step. Tapping a row outside edit mode opens a connection or mirror screen,
 * chosen from the entry's record flag, its barcode prefix and the online list received over
 * EventBus.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.cq.CqConnectWifhotActivity;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.RxjavaUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.dravirel.library.eventbus.EventBus;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 * The list view sends its item click, drag, slide, menu, delete-animation and scroll events back
 * to this activity, which handles each one in the callbacks below.
 */
public class SelectDeviceDragListViewActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener, SlideAndDragListView.OnDragDropListener,
        SlideAndDragListView.OnSlideListener, SlideAndDragListView.OnItemDeleteListener,
        SlideAndDragListView.OnMenuItemClickListener, AdapterView.OnItemClickListener
{
    private static final String TAG = "SelectDeviceDragListViewActivity";

    private SlideAndDragListView mListView;
    private LinearLayout ll_tab;
    private LinearLayout del_button_out_ll;
    private LinearLayout all_select_button_out_ll;
    private TextView tv_select;
    /**
     * True only after every entry has been checked. It decides whether the select-all button
     * clears or sets all checks, and which label tv_select shows.
     */
    private boolean isAllSelectMode;
    /**
     * Stays null when the stored list is null or empty. In that case initEvent and onResume skip
     * attaching it, and the edit button does nothing.
     */
    private AdapterM<DeviceInfoModel> adapter;
    /**
     * The swipe menu with the single delete button. The edit button swaps it for an empty Menu and
     * back.
     */
    private Menu mMenu;

    /**跳转到这种模式*/
    public static Intent createIntent(Context context) {
        // Carries no extras; the screen loads its own list in initData.
        return new Intent(context, SelectDeviceDragListViewActivity.class);
    }


    /**
     * Barcodes checked in edit mode. Its size is compared with the list size to pick the
     * select-all label, so a barcode must appear here at most once.
     */
    public ArrayList<String> selectedBarcodes = new ArrayList<String>();
    LinearLayout ll_cler_morelist;
    TextView tv_edit;
    /**
     * False means a tap connects and rows show drag handles. True means a tap toggles the row's
     * check and rows show checkboxes.
     */
    boolean isEditMode = false;
    /**
     * Captured when a drag starts and written into the drop slot by onDragViewDown.
     */
    DeviceInfoModel draggedDevice;
    private List<DeviceInfoModel> deviceInfoModelList	= new ArrayList<>();
    /**
     * Maps barcode to checked flag. Entries sharing a barcode share one key and are checked or
     * unchecked together.
     */
    private HashMap<String,Boolean> selectMap = new HashMap<>();
    /**
     * Null until a refresh event arrives. isDeviceOnline treats null or empty as offline.
     */
    private ArrayList<IPPortModel> ipPortModelList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_draglist_device);

        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);

        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {

        mListView = (SlideAndDragListView) findViewById(R.id.lv_edit);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        ll_cler_morelist = (LinearLayout) findViewById(R.id.ll_cler_morelist);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        del_button_out_ll = (LinearLayout) findViewById(R.id.del_button_out_ll);
        all_select_button_out_ll = (LinearLayout) findViewById(R.id.all_select_button_out_ll);
        tv_select = (TextView)findViewById(R.id.tv_select);
        // The menu is built here so it exists before initEvent hands it to the list.
        initMenu();
    }


    public void initMenu(){

        mMenu = new Menu(true);
        // One item, 90dp wide, with a red background, the delete icon and direction -1.
        // onMenuItemClick only acts on direction -1 with button 0, which is this item.
        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.DIMEN_90DP))
                .setBackground(getActivity().getResources().getDrawable(R.color.red))
                .setDirection(-1)
                .setIcon(this.getResources().getDrawable(R.mipmap.ic_del))
                .build());
    }

    @Override
    public void initData() {
        // Replaces the field's initial empty list. If the result is null or empty, adapter stays
        // null and the screen shows no rows.
        deviceInfoModelList = SharedPrefUtils.getIsReverseHistoryDeviceInfoList(getActivity());
        if (deviceInfoModelList != null && deviceInfoModelList.size() > 0)
        {
            for (int i = 0; i < deviceInfoModelList.size(); i++)
            {
                String barcode = deviceInfoModelList.get(i).getBarcode();
                LogUtils.i(barcode);
                // Each loaded barcode starts unchecked, so the lookups in onItemClick and the row
                // binder find a value.
                selectMap.put(barcode,false);
            }
            // The adapter wraps this same list object. Later removes, inserts and reverses on
            // deviceInfoModelList appear on the next notifyDataSetChanged.
            adapter = getSelectDragDeviceInfoModelListAdapter(deviceInfoModelList);

        }
    }

    @Override
    public void initEvent() {
        // The menu is always set; the adapter is attached only when one was built.
        mListView.setMenu(mMenu);
        if (adapter!=null)
        {
            mListView.setAdapter(adapter);
        }
        mListView.setOnItemClickListener(this);
        mListView.setOnDragDropListener(this);
        mListView.setOnSlideListener(this);
        mListView.setOnMenuItemClickListener(this);
        mListView.setOnItemDeleteListener(this);
        mListView.setOnScrollListener(this);

        tv_edit.setOnClickListener(this);
        ll_cler_morelist.setOnClickListener(this);
        all_select_button_out_ll.setOnClickListener(this);
        del_button_out_ll.setOnClickListener(this);

    }


    /**
     * Shows the trim row only above five entries: 7 entries show it, 5 hide it.
     */
    protected void setFooterVisibility() {

        LogUtils.i(" deviceInfoModelList.size()---e" + deviceInfoModelList.size());
        if (deviceInfoModelList != null && deviceInfoModelList.size()>5){
            ll_cler_morelist.setVisibility(View.VISIBLE);
        }else {
            ll_cler_morelist.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reattaching and notifying on every resume redraws the rows from the list's current
        // contents.
        if (adapter != null) {
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    private void logout() {
        context.finish();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }





    @Override
    public void onDragViewStart(int beginPosition) {
        // Remembers the entry at the drag start so the drop handler can place it at its final
        // slot.
        draggedDevice = deviceInfoModelList.get(beginPosition);
        LogUtils.i("onDragViewStart   beginPosition--->" + beginPosition);
    }

    @Override
    public void onDragDropViewMoved(int fromPosition, int toPosition) {
        // Each move step takes the entry out and reinserts it at toPosition. For example, [A,B,C]
        // moved from 0 to 1 becomes [B,A,C].
        DeviceInfoModel movedDevice = deviceInfoModelList.remove(fromPosition);
        deviceInfoModelList.add(toPosition, movedDevice);
        LogUtils.i("onDragDropViewMoved   fromPosition--->" + fromPosition + "  toPosition-->" + toPosition);
    }

    @Override
    public void onDragViewDown(int finalPosition) {
        // Puts the remembered entry at the final slot before the order is saved.
        deviceInfoModelList.set(finalPosition,
                draggedDevice);
        LogUtils.i("onDragViewDown   finalPosition--->" + finalPosition);
        /**保持顺序到本地*/
        SharedPrefUtils.saveIsReverseHistoryDeviceInfoList(getActivity(), deviceInfoModelList);
        /**
         * 发出更新列表的指令
         */
        EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");

        // The reverse happens after the save, so storage keeps the dropped order while the
        // in-memory list flips. Saved [A,B,C] becomes [C,B,A] here.
        Collections.reverse(deviceInfoModelList);//逆转
        // Reattaching the adapter rebinds every row from the reversed list.
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSlideOpen(View itemView, View parentView, int position, int direction) {
        LogUtils.i("onSlideOpen   position--->" + position + "  direction--->" + direction);
    }

    @Override
    public void onSlideClose(View itemView, View parentView, int position, int direction) {
        LogUtils.i("onSlideClose   position--->" + position + "  direction--->" + direction);
    }

    @Override
    public void onItemDeleteAnimationFinished(View view, int position) {
        // The list position includes header views, so the header count is subtracted. With one
        // header, position 3 removes index 2.
        deviceInfoModelList.remove(position-mListView.getHeaderViewsCount());
        SharedPrefUtils.saveIsReverseHistoryDeviceInfoList(getActivity(),  deviceInfoModelList);
        /**
         * 发出更新列表的指令
         */
        EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
        // As in the drop handler, the reverse comes after the save, so only the in-memory order
        // flips.
        Collections.reverse(deviceInfoModelList);//逆转
        adapter.notifyDataSetChanged();
        LogUtils.i("onItemDeleteAnimationFinished   position--->" + position);
    }


    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        LogUtils.i("onMenuItemClick   itemPosition--->" + itemPosition + "  buttonPosition-->" + buttonPosition + "  direction-->" + direction);
        //只有方向为-1的第一个菜单按钮触发删除
        if (direction != -1 || buttonPosition != 0) {
            return 0;
        }
        return 2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.i("onItemClick   position--->" + position);
        // Read up front, but only the edit-mode branch uses this barcode.
        String barcode = deviceInfoModelList.get(position).getBarcode();
        if (!isEditMode)
        {
            DeviceInfoModel mDeviceInfoModel = deviceInfoModelList.get(position);
            final String barcodeText = "" + mDeviceInfoModel.getBarcode();
            LogUtils.i("bt_connect----->btn_connectconnect mirro ==" + barcodeText);
            HotService service = HotService.getInstance();
            // Entries whose record flag is true need a HotService instance. Without one, this tap
            // only starts the service and opens no screen.
            if (mDeviceInfoModel.getRecord())
            {
                //非镜像
                if (service != null) {
                    // Only the first five characters are searched for T90, T91 or T92, so "XT910"
                    // matches on T91. Barcodes shorter than five characters always take the other
                    // branch.
                    if (barcodeText!=null && barcodeText.length()>=5 &&
                            (barcodeText.substring(0,5).contains("T90") ||
                                    barcodeText.substring(0,5).contains("T91") ||
                                    barcodeText.substring(0,5).contains("T92")) ){
                        toActivity(CqConnectWifhotActivity.createIntent(getActivity()));
                    }else {
                        Log.i("morgan","service=="+service+ "wifiInfo=="+mDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo());
                        getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity(),1));
                    }
                } else {
                    HotService.startService(getActivity());
                }

            } else
            {
                // Entries without the record flag open the mirror screen only when isDeviceOnline
                // finds their barcode. Otherwise the connect-mode screen opens.
                if (isDeviceOnline(mDeviceInfoModel))
                {
                    /**直接跳转到镜像*/
                    SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), mDeviceInfoModel);
                    /**
                     * 发出更新
                     */
                    EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
                    toActivity(MirrorDeviceActivity.createIntent(getActivity()));
                } else
                {
                    ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);
                }
            }
        } else
        {
            /**
             * 编辑模式
             * 记录选中item
             */
            if (selectMap.get(barcode))
            {
                // The tap toggles the check: a checked barcode is unchecked and dropped from
                // selectedBarcodes, and an unchecked one is checked and appended.
                selectMap.put(barcode, false);
                selectedBarcodes.remove(barcode);
            } else
            {
                selectMap.put(barcode, true);
                selectedBarcodes.add(barcode);
            }
            /**
             * 实时更新全选按钮状态
             */
            if (selectedBarcodes != null && selectedBarcodes.size() > 0)
            {
                // The label flips to cancel-all only when every entry is checked. With 3 entries,
                // 3 checked sets isAllSelectMode and 2 checked clears it.
                if (selectedBarcodes.size() == deviceInfoModelList.size())
                {
                    isAllSelectMode = true;
                    tv_select.setText(R.string.bottom_cancel_all_select_text);
                } else
                {
                    isAllSelectMode = false;
                    tv_select.setText(R.string.bottom_all_select_text);
                }
            } else
            {
                isAllSelectMode = false;
                tv_select.setText(R.string.bottom_all_select_text);
            }

            // Rebinding makes each row's checkbox image follow the new selectMap values.
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void cancleEditMode(){

        // Leaving edit mode keeps selectMap and selectedBarcodes as they are. Checks made earlier
        // are still there the next time edit mode opens.
        isEditMode = false;

        ll_tab.setVisibility(View.GONE);
        mListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    public void setEditMode(){
        // The flag is set before the rebind, so the binder draws checkboxes instead of drag
        // handles.
        ll_tab.setVisibility(View.VISIBLE);
        isEditMode =true;
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * 判断是否是在线设备
     * @param deviceInfoModel
     * @return true，在线，false不在线
     */
    private boolean isDeviceOnline(DeviceInfoModel deviceInfoModel)
    {
        if (ipPortModelList == null || ipPortModelList.size() == 0)
        {
            return false;
        }

        for (int i = 0; i < ipPortModelList.size(); i++)
        {
            LogUtils.i("doDevice----->" + ipPortModelList.get(i).getIp().toString());
            if ((ipPortModelList.get(i).getDevid() + ipPortModelList.get(i).getIp()).contains(deviceInfoModel.getBarcode()))
            {
                //found mac device
                return true;
            }
        }
        return false;
    }


    /**
     * 响应EventBus返回
     * @param mEventBusModel
     */
    public void onEventMainThread(EventBusModel mEventBusModel)
    {
        // A refresh action replaces the online list with the event's object. A set-device-name
        // action empties that list, so every device reads offline until the next refresh. Other
        // actions are ignored.
        String action = mEventBusModel.getEventBusAction();
        LogUtils.i("onEventMainThread-action---->" + action);
        if ("KEY_EVENT_ACTION_DEVICE_REFRESH".equals(action))
        {
            LogUtils.i("doDevice----->KEY_EVENT_ACTION_DEVICE_REFRESH");
            // The event object is cast unchecked to ArrayList<IPPortModel>, so a refresh event
            // must carry that type.
            ipPortModelList = (ArrayList<IPPortModel>) mEventBusModel.getEventBusObject();
        } else if ("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME".equals(action))
        {
            LogUtils.i("doDevice----->KEY_EVENT_ACTION_DEVICE_OPEN_WIFI_ENBLE");
            if (ipPortModelList != null)
            {
                ipPortModelList.clear();
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.tv_edit:
                // Does nothing when no adapter exists, which happens when the stored list was
                // empty.
                if(adapter!=null){
                    if(!isEditMode){
                        tv_edit.setText(R.string.finish);
                        // A new Menu with no items replaces the delete menu while editing, so
                        // swipes offer no delete button.
                        mListView.setMenu(new Menu(false));
                        setEditMode();
                    }else{
                        tv_edit.setText(R.string.edit);
                        mListView.setMenu(mMenu);
                        cancleEditMode();
                    }
                }

                break;
            case  R.id.ll_cler_morelist:
                LogUtils.i(" deviceInfoModelList.size()---s" + deviceInfoModelList.size());
                // Acts only above five entries. With 8 entries, the first five are saved, then the
                // last three are removed from memory one at a time.
                if (deviceInfoModelList != null && deviceInfoModelList.size()>5){
                    /**
                     * 清理多余的
                     */
                    //获取到前五条
                    List<DeviceInfoModel> firstFiveDevices = deviceInfoModelList.subList(0, 5);
                    SharedPrefUtils.saveIsReverseHistoryDeviceInfoList(getActivity(), firstFiveDevices);
                    /**
                     * 发出更新列表的指令
                     */
                    EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
                    //clear
                    while (deviceInfoModelList.size() > 5) {
                        //每次删除最后一个
                        deviceInfoModelList.remove(deviceInfoModelList.size()-1);
                    }
                    // Reattaching redraws the five remaining rows.
                    mListView.setAdapter(adapter);
                }
                break;
            case R.id.all_select_button_out_ll:
                /**
                 * 处理全选按钮
                 * R.id.all_select_button_out_ll
                 */
                updateAdapterClickAllSelect();
                break;
            case R.id.del_button_out_ll:
                    /**
                     * 处理删除选中按钮
                     * R.id.del_button_out_ll
                     */
                    showProgressDialog(R.string.deleting);
                    /**
                     * 清空数据
                     * 删除指定条目并且保持到本地
                     */
                    isAllSelectMode = false;
                    // For each selected barcode, its selectMap key is dropped and every list entry
                    // with that barcode is removed, so duplicates go together.
                    for (int i = 0; i<selectedBarcodes.size();i++){
                        String barcode = selectedBarcodes.get(i);
                        /**
                         * 移除选中的标记
                         */
                        selectMap.remove(barcode);
                        /**
                         * 移除并保持本地
                         */
                        Iterator<DeviceInfoModel> iterator = deviceInfoModelList.iterator();
                        while (iterator.hasNext()){
                            if (barcode.equals(iterator.next().getBarcode())){
                                // Removing through the iterator avoids the
                                // ConcurrentModificationException that list.remove would cause
                                // inside this loop.
                                iterator.remove();
                            }
                        }
                    }
                    selectedBarcodes.clear();
                    tv_select.setText(R.string.bottom_all_select_text);
                    adapter.notifyDataSetChanged();
                    // The copy gives the background save a snapshot that later edits to
                    // deviceInfoModelList cannot change while it runs.
                    final List<DeviceInfoModel> remainingList = new ArrayList<>(deviceInfoModelList);
                    // The save goes in doInIOThread. doInUIThread then dismisses the progress
                    // dialog shown above, posts the refresh and rebinds the list.
                    RxjavaUtil.executeRxTask(new CommonRxTask<String>("delSelectFile") {
                        @Override
                        public void doInIOThread() {
                            /**
                             * 移除指定项目
                             * 保持到本地
                             */
                            SharedPrefUtils.saveIsReverseHistoryDeviceInfoList(SelectDeviceDragListViewActivity.this.getActivity(), remainingList);
                        }

                        @Override
                        public void doInUIThread() {
                            SelectDeviceDragListViewActivity.this.dismissProgressDialog();
                            /**
                             * 发出更新列表的指令
                             */
                            EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
                            /**
                             * 更新界面
                             */
                            mListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                break;
            default:
                break;
        }
    }

    /**
     * 处理编辑模式的全选/全不选效果
     * */
    public void updateAdapterClickAllSelect() {


        // When isAllSelectMode is set, every entry is unchecked and its barcode removed. Otherwise
        // every entry is checked and added once, with contains keeping earlier checks from being
        // doubled.
        if (isAllSelectMode)
        {
            for (int i = 0; i < deviceInfoModelList.size(); i++)
            {
                String barcode = deviceInfoModelList.get(i).getBarcode();
                selectMap.put(barcode, false);
                selectedBarcodes.remove(barcode);
            }
            isAllSelectMode = false;
            tv_select.setText(R.string.bottom_all_select_text);
        }
        else
        {
            for (int i = 0; i < deviceInfoModelList.size(); i++)
            {
                String barcode = deviceInfoModelList.get(i).getBarcode();
                selectMap.put(barcode, true);
                if (!selectedBarcodes.contains(barcode))
                    selectedBarcodes.add(barcode);
            }
            isAllSelectMode = true;
            tv_select.setText(R.string.bottom_cancel_all_select_text);
        }

        // Rebinding redraws every checkbox with the new state.
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private AdapterM<DeviceInfoModel> getSelectDragDeviceInfoModelListAdapter(List<DeviceInfoModel> deviceInfoModelList )
    {




        // The rows are bound from the list passed in, which is the activity's own list field, so
        // the callbacks and the rows see the same data.
        return new AdapterM<DeviceInfoModel>(context, R.layout.device_listview_item, deviceInfoModelList){
            @Override
            public void convert(ViewHolderM holder, DeviceInfoModel item, final int position) {
                TextView tv_device_name = (TextView) holder.getView(R.id.tv_device_name);
                TextView textView_record_device_icon = (TextView) holder.getView(R.id.textView_record_device_icon);
                Button bt_connect =(Button) holder.getView(R.id.bt_connect);
                ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);
                ImageView iv_drag = (ImageView) holder.getView(R.id.iv_drag);

                LinearLayout ll_drag = (LinearLayout) holder.getView(R.id.ll_drag);
                LinearLayout ll_more = (LinearLayout) holder.getView(R.id.ll_more);
                LinearLayout ll_del = (LinearLayout) holder.getView(R.id.ll_del);
                TextView tv_sort = (TextView) holder.getView(R.id.tv_sort);
                ImageView iv_checkbox = (ImageView) holder.getView(R.id.iv_checkbox);

                String barcode = item.getBarcode();

                /***************************************编辑模式状态*******************************************/
                if (isEditMode) {
                    // In edit mode the drag handle is hidden and the checkbox image comes from
                    // selectMap. A barcode missing from the map leaves whatever image the reused
                    // view already had.
                    iv_checkbox.setVisibility(View.VISIBLE);
                    ll_drag.setVisibility(View.GONE);//非拖拽
                    if (selectMap.get(barcode) != null) {
                        if (selectMap.get(barcode)) {
                            iv_checkbox.setImageResource(R.drawable.gv_item_select_src);
                        } else{
                            iv_checkbox.setImageResource(R.drawable.gv_item_no_select_src);
                        }
                    }
                }else {
                    /**
                     * 拖拽模式
                     */
                    iv_checkbox.setVisibility(View.GONE);
                    // Outside edit mode the checkbox is hidden and the drag handle is shown, so
                    // the touch listener below can start drags.
                    ll_drag.setVisibility(View.VISIBLE);
                }


                // The row's delete button removes the entry at the position captured when this row
                // was bound. It then saves, posts the refresh and reverses the in-memory list,
                // like the other delete paths.
                ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.i("onItemDeletesetOnClickListener   position--->" + position);
                        SelectDeviceDragListViewActivity.this.deviceInfoModelList.remove(position);
                        SharedPrefUtils.saveIsReverseHistoryDeviceInfoList(SelectDeviceDragListViewActivity.this.getActivity(),
                                SelectDeviceDragListViewActivity.this.deviceInfoModelList);
                        /**
                         * 发出更新列表的指令
                         */
                        EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
                        Collections.reverse(SelectDeviceDragListViewActivity.this.deviceInfoModelList);//逆转

                        adapter.notifyDataSetChanged();
                    }
                });
                //触摸ListView手柄就开始拖动
                ll_drag.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Any touch on the handle starts a drag of this row. Returning false
                        // leaves the event unconsumed, so other handlers still receive it.
                        mListView.startDrag(position);
                        return false;
                    }
                });

                //显示顺序号
                //position从0开始
                if (position < 5){
                    // Numbers the first five rows 1 to 5; position 5 and beyond hide the number.
                    tv_sort.setVisibility(View.VISIBLE);
                    tv_sort.setText(position + 1 + "");
                }else{
                    tv_sort.setVisibility(View.GONE);
                }

                /********************************处理设备图标展示、以及设备名称展示********************************/
                //设备是否是镜像设备
                boolean isMirror = item.getMirror();
                // Appending "" turns a null barcode into the text "null" rather than failing later
                // in length or substring.
                String barcodeText = item.getBarcode()+"";
                // Mirror entries get the mirror icon. The name shows as user name, "-", barcode,
                // or the barcode alone when there is no user name.
                if (isMirror){
                    //热点，展示镜像图标
                    Drawable drawable = (SelectDeviceDragListViewActivity.this).context.getResources().getDrawable(R.mipmap.mirror_device_min_icon);
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set first. Without them the icon has zero size.
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    textView_record_device_icon.setCompoundDrawables(drawable, null, null, null);
                    if (item.getNameByUser()==null){
                        tv_device_name.setText(barcodeText);
                    }else {
                        tv_device_name.setText(item.getNameByUser()+"-"+(barcodeText));
                    }
                }else{
                    //非热点，展示空间行车记录仪图标
                    if (barcodeText!=null && barcodeText.length()>=5 && (barcodeText.substring(0,5).contains("T90")
                            || barcodeText.substring(0,5).contains("T91") || barcodeText.substring(0,5).contains("T92"))){
                        //T90T91
                        Drawable drawable = (SelectDeviceDragListViewActivity.this).context.getResources().getDrawable(R.mipmap.ic_t90_pic);
                        // Barcodes with T90, T91 or T92 in their first five characters get their
                        // own icon; the same test picks the connection screen in onItemClick.
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        textView_record_device_icon.setCompoundDrawables(drawable, null, null, null);
                    }else {
                        //普通
                        Drawable drawable = (SelectDeviceDragListViewActivity.this).context.getResources().getDrawable(R.mipmap.record_device_min_icon);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        textView_record_device_icon.setCompoundDrawables(drawable, null, null, null);
                    }

                    if (item.getNameByUser()==null){
                        tv_device_name.setText(barcodeText);
                    }else {
                        // Double quotes are stripped only from this branch's barcode when a user
                        // name is present. The mirror branch and the bare-barcode case keep them.
                        tv_device_name.setText(item.getNameByUser()+"-"+ barcodeText.replace("\"",""));
                    }
                }
            }
        };

    }


    /**
     * Required by OnScrollListener; scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public Activity getActivity() {
        // Returns this activity, which is the Context that getActivity() calls throughout this
        // class and its adapter pass along.
        return this;
    }
}
