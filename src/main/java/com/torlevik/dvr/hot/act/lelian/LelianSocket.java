/*
 * Keeps a TCP connection to a host:port recorder address. Status lines it receives update shared
 * application state. startSocketThread launches ConnectThread, which connects, opens the streams
 * and starts ReadThread. Reads and errors go back to the mainhandler Handler as Messages tagged by
 * arg1: 0 for an error, 1 for connected and 2 for received text. Errors disconnect. Received
 * "key=value" text may update the recording flag or the sound setting, and then a status-change
 * event is posted. The fields sock, in, out and running are shared across the connect, read and
 * send threads and the handler.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.dravirel.library.eventbus.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import zuo.biao.library.util.Log;

public class LelianSocket {

     private static final String TAG = "LelianSocket";
     /**
      * Last decoded chunk, overwritten on every read.
      */
     private String received;
     private Socket sock;
     private OutputStream out ;
     private InputStream in ;
     private Context mContext;
     private String address ;
     /**
      * Loop condition for ReadThread. Clearing it stops reading only after the current blocking
      * read returns.
      */
     private boolean running=false;
     /**
      * Only stores its arguments. Nothing connects until startSocketThread is called.
      */
     public LelianSocket(Context context, String ip) {			//ip in the form host:port
         mContext = context;
         this.address = ip;
     }
     /*************************************************
      * //Start the socket connection
      *************************************************/
     public void startSocketThread() {
         String ip = address.toString().trim();
         // An address without a colon is ignored, and no thread or message results.
         if(ip.indexOf(":")>=0) {
             // running is set before connecting so the reader loop runs once streams exist. A
             // non-numeric port throws from the ConnectThread constructor on the caller's thread.
             running = true;
             new ConnectThread(ip).start();
         }
     }

     /*************************************************
      * //Close the socket connection
      *************************************************/
     public void disSocket() {
         // Acts only when a socket exists. Clearing running stops the ReadThread loop once its current
         // read returns.
         if (sock != null) {
             try {
                 out.close();
                 in.close();
                 sock.close();
                 sock = null;
             }
             catch (Exception e) {
                 // A close failure is reported as kind 0, whose handler calls disSocket again.
                 Message message = new Message();
                 message.arg1 = 0;
                 message.obj = "Socket Sevice breaking Error !!!!";
                 mainhandler.sendMessage(message);
             }
             running=false;
         }
     }
     /*************************************************
      * //Send raw bytes; a first byte of 0x03 closes the connection afterwards
      * @param senddata data to send
      *************************************************/
     public void sendByteSocket(final byte[] senddata ) {
         // Each send runs on its own new thread to keep network writes off the caller. Two quick
         // sends can therefore reach the socket in either order.
         new Thread(new Runnable(){
             @Override
             public void run() {
                 try {
                     out.write(senddata);
                 }
                 catch (Exception e) {
                     Message message = new Message();
                     message.arg1 = 0;
                     message.obj = "Socket Send Data Error !!!";
                     mainhandler.sendMessage(message);
                 }
                 // Masks the signed byte to 0..255 before comparing, so a first byte of 0x03
                 // matches. An empty array throws here, after the write.
                 int cmd = senddata[0] & 0xFF;
                 if(cmd == 0x03) {
                     disSocket();
                 }
             }
         }).start();
     }
     /*************************************************
      * //Send a string encoded as GBK
      * @param senddata data to send
      *************************************************/
     public void sendStrSocket(final String senddata ) {
         new Thread(new Runnable(){
             @Override
             public void run() {
                 try {
                     // GBK must match the decoding used in ReadThread.
                     out.write(senddata.getBytes("gbk"));
                 }
                 catch (Exception e) {
                     Message message = new Message();
                     message.arg1 = 0;
                     message.obj = "Socket Send String Data Error !!!";
                     mainhandler.sendMessage(message);

                 }
             }
         }).start();
     }
     /*************************************************
      * //Connects to host:port and starts the reader thread
      *************************************************/
     class ConnectThread extends Thread {
         private String IP = "";
         private int PORT = 0;
         public ConnectThread(String hostPort) {
             // Only the first two colon-separated parts are used. The first is the host and the
             // second is parsed as the port.
             String[] address = hostPort.split(":");
             this.IP = address[0];
             this.PORT = Integer.parseInt(address[1]);
         }
         @Override
         public void run() {
             try {
                 // Drops any previous connection before the new one is made.
                 disSocket();
                 if (sock != null) {
                     out.close();
                     in.close();
                     sock.close();
                     sock = null;
                 }
                 // Blocks this worker thread until connected or failed. A failure is reported as
                 // kind 0.
                 sock = new Socket(IP, PORT);
                 Message message = new Message();
                 message.arg1 = 1;
                 // The connected notice is delayed by one second, and the handler takes no action
                 // for kind 1.
                 mainhandler.sendMessageDelayed(message, 1000);
             } catch (Exception e) {
                 Message message = new Message();
                 message.arg1 = 0;
                 message.obj = "Socket Connect Error !!!";
                 mainhandler.sendMessage(message);
                 e.printStackTrace();
                 return;
             }

             try {
                 // Streams are set only after connecting. A send issued before this finds the out
                 // stream null, is reported as a send error, and leads to a disconnect.
                 out = sock.getOutputStream();
                 in = sock.getInputStream();
             } catch (Exception e) {
                 Message message = new Message();
                 message.arg1 = 0;
                 message.obj = "Get Output Input Stream Error !!!";
                 mainhandler.sendMessage(message);
                 e.printStackTrace();
                 return;
             }
             // Set again because the disSocket call at the start of run cleared it.
             running = true;
             new ReadThread().start();
         }
     }

     /*************************************************
      * //Reads incoming data and forwards it to the handler
      *************************************************/
     class ReadThread extends Thread{
         @Override
         public void run() {
             while(running) {
                 // A fresh 1024-byte buffer per read means longer replies arrive as several
                 // messages. The whole buffer is decoded, and trim removes the unused zero bytes;
                 // for example, a 14-byte reply becomes 14 characters plus 1010 NULs, and trim
                 // strips the NULs.
                 byte[] buffer = new byte[1024];
                 try {
                     int len = in.read(buffer);
                     // -1 means the peer closed the stream. This is reported as an error and the
                     // socket is closed.
                     if (len == -1) {
                         Message message = new Message();
                         message.arg1 = 0;
                         message.obj = "Socket Sevice break !!!!";
                         mainhandler.sendMessage(message);
                         disSocket();
                         break;
                     }

                     received = new String(buffer, "GBK");
                     received = received.trim();
                     Message message = new Message();
                     message.arg1 = 2;
                     message.obj = received;
                     mainhandler.sendMessage(message);
                 }
                 catch (Exception e){
                     // Read errors are printed and end the loop.
                     System.out.println(e);
                     break;
                 }
             }
         }
     }

     /**
      * Created without a Looper argument, so it binds to the thread constructing LelianSocket,
      * which must have a Looper. Messages are handled there, normally the main thread.
      */
     private Handler mainhandler = new Handler(){
         @Override
         public void handleMessage(Message msg) {
             int kind=msg.arg1;
             switch(kind){
                 // Logs the error text and tears the connection down.
                 case 0:					//error: close the connection
                     String text = (String) msg.obj;
                     Log.i(TAG,"ormsg===="+text);
                     disSocket();
                     break;
                 case 1:						//connected
                     break;
                 case 2:						//received a "key=value" status line
                     text = (String) msg.obj;
                     Log.i(TAG,"str1===="+text);
                     // For "VideoRecord=ON" the key is VideoRecord and the value ON, which sets
                     // the flag true; any other value clears it. For a chunk
                     // "A=1\nVideoRecord=ON", split gives ["A","1\nVideoRecord","ON"], so only key
                     // A is examined.
                     String keyValue[] = text.split("=");
                     if(keyValue!=null&&keyValue.length>1){
                         String key=keyValue[0];
                         // Removes line breaks left inside the key. Trailing ones were already
                         // removed by trim in ReadThread.
                         key = key.replaceAll("\r|\n", "");
                         if(key.equals("VideoRecord")){
                             if(keyValue[1].equals("ON")){
                                 HotApplication.isRecordLelian=true;
                             }else{
                                 HotApplication.isRecordLelian=false;
                             }
                         }else if(key.equals("SoundRecord")){
                             // Writes into the shared settings bean held by HotApplication.
                             HotApplication.getLelianRecoderSettingsBean().setSoundRecord(keyValue[1]);
                         }

                     }
                     // The status-change event is posted for every received chunk, including ones
                     // that matched no key.
                     EventBusModel m = new EventBusModel();
                     m.setEventBusAction("KEY_EVENT_ACTION_RECORD_STATUS_CHANGE");
                     EventBus.getDefault().post(m);


                     break;
                 default:
                     break;
             }
         }
     };
 }
