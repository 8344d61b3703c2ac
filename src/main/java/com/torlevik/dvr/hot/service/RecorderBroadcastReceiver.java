/*
 * Listens on a fixed UDP port for recorder announcements and keeps a list of recorders seen
 * recently, so the UI can be told which ones are online. startReceive opens the socket if needed
 * and starts a worker thread. The worker parses each packet into an IPPortModel, drops entries
 * older than reFreshTime, refreshes or adds the sender, and posts a copy of the list to the
 * handler. stopReceive clears the flags; the worker notices within its 500 ms receive timeout,
 * then closes the socket.
 */
package com.torlevik.dvr.hot.service;

import android.os.Handler;
import android.os.Message;

import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.IPPortModel;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.util.Log;

public class RecorderBroadcastReceiver {
	private static final int RECORDER_BROADCAST_PORT = 49177;
	private static RecorderBroadcastReceiver instance = null;
	private DatagramSocket datagramSocket;
	
	private volatile Thread receiveThread;
	private Handler mHandler;
	private boolean runFlag = true;
	private boolean receiveFlag = true;
	
	private int MaxWaitTime = 120;
	private int curWait = 0;
	
	private long reFreshTime = 10000;//10s刷新一次
	
	private List<IPPortModel> iPPortModelList = new ArrayList<IPPortModel>();
	/**
	 * Lazily creates the shared receiver; startReceive and stopReceive lock on this instance, so
	 * it must exist before either is called.
	 */
	public static RecorderBroadcastReceiver getInstance(){
		if(instance==null)
			instance = new RecorderBroadcastReceiver();
		
		return instance;
	}
	
	public void setUIHander(Handler handler){
		mHandler = handler;
	}
	
	public void stopReceive(){
		Log.i("jesse", "555555555555");
		synchronized (instance) {
			runFlag = false;
			receiveFlag = false;
		}
	}
	
	public void startReceive(){
		synchronized (instance) {
			runFlag = true;
			receiveFlag = true;
			curWait = 0;
			iPPortModelList.clear();
			
			try {
				if(datagramSocket == null){
					datagramSocket = new DatagramSocket(RECORDER_BROADCAST_PORT);
					
				}
				datagramSocket.setReuseAddress(true);
				// Replacing receiveThread makes any older worker leave its loop without closing
				// the socket, which the new worker keeps using.
				receiveThread = new Thread(new ReceiveRecorderIpRunnable());
				receiveThread.start();

			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}
	
	private IPPortModel parseRecoderStaIp(String str){
		// The broadcast is made of "key:value" lines; only the ip and mac lines are used.
		String ipPrefix = "ip";
		String macPrefix = "mac";
		IPPortModel model = new IPPortModel();
		
		String ip = null;
		String mac = "";
		
		String[] infos = str.split(System.getProperty("line.separator"));
		for (String info : infos) {
			if(info.startsWith(ipPrefix)){
				ip = info.split(":")[1];
				Log.i("jesse", "ip==="+ip+" mHandler=="+mHandler);
				
				model.setIp(ip);
			}
			else if(info.startsWith(macPrefix)){
				String[] macInfos = info.split(":");
				// Each colon-separated byte is padded to two digits and upper-cased, so "mac:a:1b"
				// gives "0A1B".
				for (int i = 1; i < macInfos.length; i++) {
					String temp = macInfos[i];
					if(temp.length()<2)
						temp = "0"+temp;
					mac += temp;
				}
				mac = mac.toUpperCase();
				model.setDevid(mac);
			}
		}
		Log.i("jesse", "111ip==="+ip+" mac=="+mac);
		return model;
	}
	
	
	
	private String getCurDeviceWifApName(){
		// Takes the first space-separated token of the Wi-Fi AP info and returns the part after
		// its colon.
		return HotApplication.getRecoderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
	}
	
	class ReceiveRecorderIpRunnable implements Runnable{
		
		@Override
		public void run() {
			byte data[] = new byte[1024];// 定义接收网络数据的字节数组
            DatagramPacket packet = new DatagramPacket(data, data.length);
            try {
				datagramSocket.setSoTimeout(500);
			} catch (SocketException e1) {
				
				e1.printStackTrace();
			}
            // Both checks are repeated at least every 500 ms because the receive timeout wakes the
            // loop.
            while (runFlag && receiveThread == Thread.currentThread()) {
				
				try {
					datagramSocket.receive(packet);
					String announcement = new String(data, 0, packet.getLength());
					IPPortModel model = parseRecoderStaIp(announcement);
					synchronized (instance) {
					// The check is repeated under the lock so a replaced worker never touches the
					// shared list.
					if(receiveThread != Thread.currentThread())
						break;
					
					String ip = model.getIp();
					long time = System.currentTimeMillis();
					Iterator<IPPortModel> iterator = iPPortModelList.iterator();
					while (iterator.hasNext()) {
						IPPortModel ipPortModel = iterator.next();
						// Stale entries are pruned before the new sender is merged, so the list
						// only holds recorders heard within the refresh window.
						if(time-ipPortModel.getOnlineTime()>reFreshTime){
							iterator.remove();
						}
					}
					
					if(model!=null){
						HotApplication.setRecoderIp(ip);
						if(HotApplication.mHelper!=null){
							// The helper's stored address is only filled when it is empty; later
							// recorders never overwrite it.
							if(HotApplication.mHelper.getIPAddress()==null||HotApplication.mHelper.getIPAddress().equals("")){
								HotApplication.mHelper.putIPAddress(ip);
							}
						}
						int i = 0;
						int cnt = iPPortModelList.size();
						for(i=0; i<cnt; i++){
							String knownIp = iPPortModelList.get(i).getIp();
							if(knownIp!=null && ip!=null && !knownIp.equals("") && knownIp.equals(ip)){
								iPPortModelList.get(i).setOnlineTime(time);
								break;
							}
						}
						
						// i reaches cnt only when no known entry matched this ip, so the sender is
						// new.
						if(i==cnt){
							model.setOnlineTime(time);
							iPPortModelList.add(model);
						}
						
						if(mHandler!=null && receiveFlag){
							Message message = new Message();
							message.what = 0;
							// A copy is sent so the UI thread never shares the list this worker
							// keeps changing.
							message.obj = new ArrayList<IPPortModel>(iPPortModelList);
							
							mHandler.sendMessage(message);
						}
					}
					}
				} catch (SocketTimeoutException e) {
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}

            synchronized (instance) {
            // Only the current worker closes the socket, so an older one exiting cannot close the
            // socket a newer worker uses.
            if(receiveThread==Thread.currentThread() && datagramSocket!=null){
            	datagramSocket.close();
                datagramSocket = null;
            }
            }
           
		}
		
	}
	
}
