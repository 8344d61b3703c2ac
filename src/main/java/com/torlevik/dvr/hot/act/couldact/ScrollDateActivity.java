/*
 * Lets the user pick a date range on a CalendarList and returns it to the caller. Callers launch
 * it with goResult, optionally seeding the START and END extras; initData copies those into start
 * and end, and the calendar's selection callback overwrites both. Tapping tv_ok sets RESULT_OK
 * with the current start and end under the same keys, and finish runs 500 ms later through
 * finishHandler.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.widget.ui.CalendarList;

import zuo.biao.library.base.BaseActivity;

public class ScrollDateActivity extends BaseActivity {

    public static final String START = "START";
    public static final String END = "END";
    private static final String TAG = "ScrollDateActivity";
    private static final int MESSAGE_FINISH = 888;
    TextView tv_ok;
    CalendarList calendarList;

    /*
    * 启动这个Activity最好的方式
    * */
    public static void go(Context cxt) {
        // Starts without a request code, so the chosen range is never delivered back.
        Intent intent = new Intent(cxt, ScrollDateActivity.class);
        cxt.startActivity(intent);
    }

    /*
    * 从一个Activity 跳转到当前Activity并返回数据的方式
    * @param act       发起者
    * @param requestCode 请求码
    * */
    public static void goResult(Activity act, int requestCode) {
        // Without START and END extras both fields begin null and stay null unless a range is
        // selected, so null values can be returned.
        Intent intent = new Intent(act, ScrollDateActivity.class);
        act.startActivityForResult(intent, requestCode);
    }
    public static void goResult(Activity act, int requestCode , String start , String end) {
        Intent intent = new Intent(act, ScrollDateActivity.class);
        intent.putExtra(START,start);
        intent.putExtra(END,end);
        act.startActivityForResult(intent, requestCode);
    }

    String start ;
    String end ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scroll_date);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        tv_ok=(TextView)findViewById(R.id.tv_ok);
        calendarList=(CalendarList)findViewById(R.id.calendarList);
    }

    @Override
    public void initData() {
        // Seeds the range from the launch extras, so confirming without a new selection returns
        // the values passed in.
        start = getIntent().getStringExtra(START);
        end = getIntent().getStringExtra(END);
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String  s ,String  e) {
                // Each selection replaces both ends together, so the stored range is always the
                // latest pair from the calendar.
                start =s;
                end =e;
            }
        });
    }

    @Override
    public void initEvent() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result reuses the START and END keys, so the caller reads the range with the
                // same constants it passed in.
                Intent intent=new Intent();
                intent.putExtra(START,start);
                intent.putExtra(END,end);
                setResult(RESULT_OK,intent);
                // The result is already set, so it is delivered when the handler finishes the
                // activity 500 ms later.
                finishHandler.sendEmptyMessageDelayed(MESSAGE_FINISH,500)  ;
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity; only
     * MESSAGE_FINISH triggers finish and other codes are ignored.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_FINISH) {
                ScrollDateActivity.this.finish();
            }
        }
    };

}
