/*
 * Hosts one child screen in R.id.fragment_container and swaps it on request. On first creation it
 * checks the saved device history: if there is at least one saved device it shows the
 * device-selection screen, otherwise the boot page. After that, String actions received through
 * EventBus replace the child with one of those two screens. Registration with EventBus happens in
 * onCreateView and is undone in onDestroy, so events reach this fragment only between those two
 * callbacks.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.dravirel.library.eventbus.EventBus;

import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

/**
 * The container fragment adds or replaces children only through getChildFragmentManager(), so the
 * child screens live inside this fragment's layout and are torn down with it.
 */
public class MirrorAndRecordFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "MirrorAndRecordFragment";


    public static MirrorAndRecordFragment createInstance() {
        return new MirrorAndRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.mirror_and_recordfragment);
        Log.i(TAG,"onCreateView !!");

        // Registration has to come before any event can be delivered; the matching unregister is
        // in onDestroy, which keeps the bus from holding this fragment after it is gone.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void initView() {

    }

    /**
     * Adds the child on top of whatever is already in the container, which is why initData checks
     * first. commitAllowingStateLoss lets the commit go through even after the host's state has
     * been saved, at the cost that the change may not be restored.
     */
    private void addFragment(Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container,fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {

        // A child already in the container (for example one the fragment manager restored after
        // recreation) means the choice was made before; returning here avoids stacking a second
        // screen over it.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }

        List<DeviceInfoModel> list = SharedPrefUtils.getHistoryDeviceInfoList(getActivity());


        // A null or empty history list falls to the boot page; one or more saved devices, e.g.
        // size 1, picks the selection screen.
        if(list!=null && list.size()>0){

            addFragment(SelectDeviceFragment.createInstance());

        }else{

            addFragment(BootPageFragment.createInstance());
        }


    }

    @Override
    public void initEvent() {


    }


    /**
     * Finishes the activity held in the base class's context field, closing the whole screen
     * rather than only this fragment.
     */
    private void logout() {
        context.finish();
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative or cancel press never triggers an action.
        if (isPositive == false) {
            return;
        }

        // Only request code 0 has an effect (finishing the activity); code 2 and every other code
        // do nothing.
        switch (requestCode) {
            case 0:
                logout();
                break;

            case 2:
                break;

            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"add new SelectDeviceRecordFragment !!");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Only non-null String payloads are acted on; any other event object, or a String that matches
     * none of the four actions, leaves the current child in place.
     */
    public void onEventMainThread(Object object) {

        String token = SharedPrefUtils.getToken(getActivity());
        if (null != object) {
            if (object instanceof String) {

                String action = (String) object;

                Log.i(TAG,"UpdateUtils--ok=" + action);

                //切换合理的设备连接界面
                if (action != null && action.equals("replaceToRecordFragment")) {

                    replaceToSelectDeviceFragment();
                }else if(action != null && action.equals("replaceToMirrorFragment")){

                    replaceToSelectDeviceFragment();
                }else if(action != null && action.equals("replaceToSelectDeviceRecordFragment")){

                    replaceToSelectDeviceFragment();
                }else if(action != null && action.equals("replaceToBootPageFragment")){
                    replaceToBootPageFragment();
                }

            }

        }

    }

    /**
     * Uses replace, so whatever child is in the container is removed and a new
     * SelectDeviceTypFragment takes its place.
     */
    private void replaceToSelectDeviceRecordFragment(){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,SelectDeviceTypFragment.createInstance());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * replace removes the current child first, so repeated events still leave exactly one screen
     * in the container; each call builds a fresh instance.
     */
    private void replaceToSelectDeviceFragment(){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,SelectDeviceFragment.createInstance());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern as the other replace helpers, putting a new boot page in the container.
     */
    private void replaceToBootPageFragment(){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,BootPageFragment.createInstance());
        fragmentTransaction.commitAllowingStateLoss();
    }
}
