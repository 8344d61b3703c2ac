package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.dravirel.library.eventbus.EventBus;
import com.dravirel.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseActivity;

public class RemoteDebugAct extends BaseActivity implements View.OnClickListener {
    private LogAdapter mAdapter;
    private ListView mListView;
    private EditText mEditText;
    private AutoCompleteTextView autoCompleteTextView;
    private Button sendBtn, clearBtn;
    private static final int REQUEST_TO_SelectDevice = 100;
    private TextView tv_checkDevice;
    private ArrayList<IPPortModel> ipPortModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_debug);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
    }

    public void appendLog(String text) {
        if (text == null || text.equals("")) {
            return;
        }
        mAdapter.addOneLog(text);
    }


    @Override
    public Activity getActivity() {
        return RemoteDebugAct.this;
    }

    @Override
    public void initData() {
    }

    private void runShellCommand(String command) {

        new GetshellcmdTask(command).execute();


    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.lv_lolly);
        tv_checkDevice = (TextView) findViewById(R.id.tv_checkDevice);
        tv_checkDevice.setText(ConstantSet.currentDeviceName);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.auto);
        initAutoComplete("history", autoCompleteTextView);

        sendBtn = (Button) findViewById(R.id.send);
        clearBtn = (Button) findViewById(R.id.cler);
        tv_checkDevice.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        mAdapter = new LogAdapter(this, null);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_checkDevice: {
                Intent it = new Intent(context, SelectMirrorDeviceActivity.class);
                it.putExtra(SelectMirrorDeviceActivity.IpPortModelList, ipPortModelList);
                toActivity(it, REQUEST_TO_SelectDevice, false);
                break;
            }
            case R.id.send: {
                saveHistory("history", autoCompleteTextView);
                if (autoCompleteTextView.getText().toString().equals("logcat")) {
                    appendLog("#:过滤logcat命令");
                } else if (autoCompleteTextView.getText().toString().trim().equals("top")) {
                    //默认修改top命令保证有一行数据 Top命令抓去时 -n 代表刷新次数  -m 代表最大记录行数
                    appendLog("#:top -n 1 -m 5");
                    runShellCommand("top -n 1 -m 5");//-m 5 取前5行数据
                } else {
                    appendLog("#:" + autoCompleteTextView.getText().toString());
                    runShellCommand(autoCompleteTextView.getText().toString());
                }
                break;
            }
            case R.id.cler: {
                mAdapter.cleanUp();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TO_SelectDevice: {
                if (data != null) {
                    String deviceName = data.getStringExtra(SelectMirrorDeviceActivity.RESULT_device_name);
                    Log.i("cd", "deviceName==" + deviceName);
                    tv_checkDevice.setText(deviceName);
                }
                break;
            }

        }
    }


    /**
     * 接收EventBusModel
     *
     * @param model
     */
    public void onEventMainThread(EventBusModel model) {
        String keyAction = model.getEventBusAction();
        if (model == null
                || StringUtil.isNullOrEmpty(keyAction)) {
            return;
        }
        switch (keyAction) {
            case "KEY_EVENT_ACTION_DEVICE_REFRESH":
                Log.i("doDevice----->", "KEY_EVENT_ACTION_DEVICE_REFRESH");
                ipPortModelList = (ArrayList<IPPortModel>) model.getEventBusObject();
                break;
            default:
                break;
        }
    }

    private void saveHistory(String key, AutoCompleteTextView autoTextView) {
        String command = autoTextView.getText().toString();

        SharedPreferences spf = this.getSharedPreferences("network_url", 0);
        String historyValue = spf.getString(key, "nothing");
        if (!historyValue.contains(command + ",")) {
            StringBuilder sb = new StringBuilder(historyValue);
            sb.insert(0, command + ",");
            spf.edit().putString("history", sb.toString()).commit();
        }
    }

    /**
     * 用保存的历史记录（最多50条）填充下拉提示
     */
    private void initAutoComplete(String key, AutoCompleteTextView autoTextView) {
        SharedPreferences spf = this.getSharedPreferences("network_url", 0);
        String value = spf.getString("history", "nothing");
        String[] values = value.split(",");
        if (values.length > 50) {
            String[] newStrData = new String[50];
            System.arraycopy(values, 0, newStrData, 0, 50);
            ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                    android.R.layout.simple_dropdown_item_1line, newStrData);
            autoTextView.setAdapter(arrayAdapter);
        } else {
            ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                    android.R.layout.simple_dropdown_item_1line, values);
            autoTextView.setAdapter(arrayAdapter);
        }
        autoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView autoTextView = (AutoCompleteTextView) v;
                if (hasFocus) {
                    autoTextView.showDropDown();
                }
            }
        });
    }

    // 删除历史记录
    private void deleteHistory() {
        SharedPreferences spf = this.getSharedPreferences("network_url", 0);
        spf.edit().putString("history", "").commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class GetshellcmdTask extends AsyncTask<Void, Void, ActionResult> {
        private String command;

        public GetshellcmdTask(String command) {
            this.command = command;
        }


        @Override
        protected void onPreExecute() {
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.shellcmd(command);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if (result == null)
                return;
            if ("0".equals(result.ResultCode)) {
                if (result.ResultObject != null && !result.ResultObject.equals("")) {
                    appendLog(result.ResultObject.toString());
                } else {
                    showErrorMsg(result);
                    return;
                }
            } else {
                showErrorMsg(result);
                return;
            }
        }
    }

    public class LogAdapter extends BaseAdapter {

        private List<String> mCurrentLogs;
        private LayoutInflater layoutInflater;
        private Context mContext;

        public LogAdapter(Context mContext, List<String> mCurrentLogs) {
            this.mContext = mContext;
            layoutInflater = LayoutInflater.from(mContext);
            this.mCurrentLogs = mCurrentLogs;
        }

        public void addDatas(List<String> list) {
            if (mCurrentLogs == null) {
                mCurrentLogs = new ArrayList<>();
            }
            mCurrentLogs.addAll(list);
            notifyDataSetChanged();
        }

        public boolean addOneLog(String log) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(log);
            if (mCurrentLogs == null) {
                mCurrentLogs = new ArrayList<>();
            }
            mCurrentLogs.addAll(arrayList);
            notifyDataSetChanged();
            return true;
        }

        @Override
        public int getCount() {
            if (mCurrentLogs != null && mCurrentLogs.size() > 0) {
                return mCurrentLogs.size();
            }
            return 0;
        }

        public void cleanUp() {
            if (mCurrentLogs != null) {
                mCurrentLogs.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return mCurrentLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogHolder holder = null;
            if (convertView == null) {
                holder = new LogHolder();
                convertView = layoutInflater.inflate(R.layout.text_log_item, null);
                holder.logText = (TextView) convertView.findViewById(R.id.deviceName);
                holder.logText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
                holder.logText.setTextColor(Color.WHITE);
                convertView.setTag(holder);
            } else
                holder = (LogHolder) convertView.getTag();
            holder.logText.setText(mCurrentLogs.get(position).toString());
            return convertView;
        }

        class LogHolder {
            TextView logText;
        }
    }

}
