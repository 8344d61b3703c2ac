/*
 * Shows a list of IPPortModel devices with a title and a cancel button, at 80% of the screen
 * width. The constructor only stores its arguments. The layout and a DevicesAdapter are built in
 * onCreate. A device picked in the adapter is sent on to the ClickListenerInterface set through
 * setClicklistener. The cancel button calls that same interface's doCancel. Because the stored
 * listener is read only when a click happens, it can be set before or after the dialog is shown.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.DevicesAdapter;
import com.torlevik.dvr.hot.model.IPPortModel;

import java.util.ArrayList;

public class DevicesDialog extends Dialog{

    private Context context;

    //对话框标题
    private String title;
    //取消按钮名字
    private String cacelButtonText;


    /*
     * @params context
     * @params iPPortModel
     * @params title
     * @params cacelButtonText
     * @params contentText
     */
    public DevicesDialog(Context context, ArrayList<IPPortModel> iPPortModel , String title, String cacelButtonText, String contentText) {
        // contentText is kept as checkedDevice and passed to DevicesAdapter when the list is
        // built; the list itself is stored by reference.
        super(context, R.style.CommonDialog);
        this.context = context;
        this.title = title;
        this.cacelButtonText = cacelButtonText;
        this.iPPortModels = iPPortModel;
        this.checkedDevice = contentText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is built here, on first show, so the title, button text and device list
        // from the constructor are read at that point.
        init();
    }

    //adapter
    private ArrayList<IPPortModel> iPPortModels;
    /*
     * 初始化对话框
     */
    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_devices, null);
        setContentView(contentView);
        TextView title =  contentView.findViewById(R.id.title);
        Button cacelButton = contentView.findViewById(R.id.cancel);
        ListView deviceListView = contentView.findViewById(R.id.devicelist);
        // The adapter receives its own ClickListenerInterface, which relays a chosen device to the
        // outer listener if one is set at click time.
        devicesAdapter = new DevicesAdapter(context, iPPortModels, new ClickListenerInterface() {

            @Override
            public void doDevice(IPPortModel iPPortModel) {
                if(clickListenerInterface != null){
                    clickListenerInterface.doDevice(iPPortModel);
                }
            }

            @Override
            public void doCancel() {

            }
        },checkedDevice);
        devicesAdapter.setData(iPPortModels);
        deviceListView.setAdapter(devicesAdapter);

        title.setText(this.title);
        cacelButton.setText(cacelButtonText);
        // The cancel button only reports through doCancel; closing the dialog is left to the
        // listener.
        cacelButton.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // Only the width is changed: 80% of the screen width in pixels, truncated; for example
        // 1080 px gives 864 px.
        lp.width = (int) (metrics.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Callback contract for device selection (doDevice) and the cancel button (doCancel).
     */
    public interface ClickListenerInterface {

        public void doDevice(IPPortModel iPPortModel);
        public void doCancel();
    }

    private ClickListenerInterface clickListenerInterface;
    private  String checkedDevice;
    private DevicesAdapter devicesAdapter;
    /**
     * Can be set at any time, since both relays look up this field when a click happens.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Only the cancel id is handled; with no listener set, the click does nothing.
                case R.id.cancel:
                    if (clickListenerInterface != null) {
                        clickListenerInterface.doCancel();
                    }
                    break;
            }
        }
    };
}
