/*
 * Landing screen with entries to add a device, open the mirror or record help screens, or enter
 * the business section. initView finds the views and sizes the boot image from the screen width.
 * initEvent routes all clicks to onClick, which picks the target activity by view id.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlevik.business.car.activity.BusinessLoginAct;
import com.torlevik.business.car.activity.BusinessMainAct;
import com.torlevik.business.car.utils.BusinessTextUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MirrorHelpActivity;
import com.torlevik.dvr.hot.act.RecordHelpActivity;
import com.torlevik.dvr.hot.act.SelectDeviceTypeActivity;

import zuo.biao.library.base.BaseFragment;

public class BootPageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SelectDeviceRecordFragment";
    ImageView img_add_device;
    LinearLayout ll_go_mirror_help;
    LinearLayout ll_go_record_help;
    Button bt_add;
    RelativeLayout bt_login_business_car;
    ImageView img_boot;
    /**
     * Takes no arguments, so no bundle is attached.
     */
    public static BootPageFragment createInstance(){
        return new BootPageFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentView(R.layout.boot_page_fragment);
        // initView must run before initEvent, since initEvent registers listeners on the fields
        // that initView assigns.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        img_add_device= (ImageView) findViewById(R.id.img_add_device);
        ll_go_mirror_help= (LinearLayout) findViewById(R.id.ll_go_mirror_help);
        ll_go_record_help= (LinearLayout) findViewById(R.id.ll_go_record_help);
        bt_add= (Button) findViewById(R.id.bt_add);
        bt_login_business_car= (RelativeLayout) findViewById(R.id.bt_login_business_car);
        img_boot = (ImageView) findViewById(R.id.img_boot);

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        // Assumes img_boot sits in a LinearLayout; any other parent makes this cast throw.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_boot.getLayoutParams();
        // The height follows the screen width: a 1080-pixel-wide screen gives 1080 * 0.91 = 982.8,
        // truncated to 982 pixels.
        params.height = (int)(width * 0.91);
        img_boot.setLayoutParams(params);
    }

    @Override
    public void initData() {


    }

    private void logout() {
        context.finish();
    }


    @Override
    public void initEvent() {
        // 设置监听
        img_add_device.setOnClickListener(this);
        ll_go_mirror_help.setOnClickListener(this);
        ll_go_record_help.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        bt_login_business_car.setOnClickListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch(id){
            case R.id.bt_login_business_car:
                // No token leads to the business login; an expired token shows a toast and then
                // the login; a valid token opens the business main screen.
                if (BusinessTextUtils.judgeTokenExist(getActivity())) {
                    if(BusinessTextUtils.judgeWhetherTokenOverTime(getActivity())) {
                        showShortToast(R.string.business_login_overtime_tip);
                        toActivity(BusinessLoginAct.createIntent(getActivity()));
                    }else{
                        toActivity(BusinessMainAct.createIntent(getActivity()));
                    }
                } else {
                    toActivity(BusinessLoginAct.createIntent(getActivity()));
                }
                break;
            // bt_add and img_add_device share one branch, so both open device-type selection.
            case R.id.bt_add:
            case R.id.img_add_device:
                toActivity(SelectDeviceTypeActivity.createIntent(getActivity()));
                break;
            case R.id.ll_go_mirror_help:
                toActivity(MirrorHelpActivity.createIntent(getActivity()));
                break;
            case R.id.ll_go_record_help:
                toActivity(RecordHelpActivity.createIntent(getActivity()));
                break;
        }

    }
}
