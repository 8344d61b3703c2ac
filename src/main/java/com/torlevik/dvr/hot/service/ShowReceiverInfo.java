package com.torlevik.dvr.hot.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.torlevik.cq.appinterface.PhoneFileListListener;
import com.torlevik.dvr.hot.R;

/**
 * 把 SocketServer 接收记录仪文件的消息告诉用户：每条记进日志，全部接收完、接收出错和服务启动失败时弹出提示。
 * 消息来自接收线程，提示在主线程显示。
 * 消息码：0 服务已启动，1 开始接收一个文件，5 一个文件接收完，3 全部接收完（msg 为最后一个文件的路径），
 * 4 接收出错；错误消息 6 为服务启动失败。
 */
public class ShowReceiverInfo implements PhoneFileListListener {

    private static final String TAG = "ShowReceiverInfo";
    private static final int MSG_ALL_RECEIVED = 3;
    private static final int MSG_RECEIVE_ERROR = 4;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ShowReceiverInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void receiverFileMsg(int code, String msg) {
        Log.i(TAG, "receiverFileMsg code=" + code + " msg=" + msg);
        if (code == MSG_ALL_RECEIVED) {
            show(context.getString(R.string.receiver_file_finish, msg));
        } else if (code == MSG_RECEIVE_ERROR) {
            show(context.getString(R.string.receiver_file_fail));
        }
    }

    @Override
    public void receiverFileErrorMsg(int code, String errormsg) {
        Log.e(TAG, "receiverFileErrorMsg code=" + code + " msg=" + errormsg);
        show(context.getString(R.string.receiver_server_error));
    }

    private void show(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
