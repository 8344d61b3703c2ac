/*
 * Runs a TCP server that receives files and address announcements from connecting peers and
 * reports progress through a ServerMsgListener. One background thread binds the port, then accepts
 * clients one at a time and handles each one fully on that same thread. Each client sends a UTF
 * header. A header that starts with "DVR" and carries a positive file count is followed by raw
 * file bytes until end of stream. Any other header is stored as the peer IP address. The count
 * field is shared across connections so that each file of a batch can be numbered, and it resets
 * after the last file of the batch or on any failure.
 */
package com.torlevik.dvr.hot.base;

import android.util.Log;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.service.ServerMsgListener;
import com.torlevik.dvr.hot.util.CheckString;
import com.torlevik.dvr.hot.util.FileUtil;

import cz.msebera.android.httpclient.conn.util.InetAddressUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class SocketServer{
	
	private static final String TAG = "SocketServer";
	private static final boolean DEBUG = false;
	
	/**
	 * Built only by the first getInstance(port, listener) call; later calls ignore their arguments
	 * until stopListner clears it.
	 */
	private static SocketServer instance;
	private int port;
	private ServerSocket mServer;
	public List<Socket> socketQueue = new ArrayList<Socket>();
	/**
	 * Checked only after accept returns, so clearing it does not unblock an accept that is already
	 * waiting.
	 */
	private boolean onGoinglistner = true;
	private ServerMsgListener mServerListener;
	/**
	 * Number of files already saved in the current batch; compared against the total sent in each
	 * header.
	 */
	private int count = 0;
	private long totalLength = 0; 
 	
	private SocketServer(int port,ServerMsgListener listener){
		this.port = port;
		this.mServerListener = listener;
	}
	
	public synchronized static SocketServer getInstance(int port, ServerMsgListener msgListener) {
		if (instance == null) {
			instance = new SocketServer(port, msgListener);
		} 
		return instance;
	}
	
	public synchronized static SocketServer getInstance() {
		
		return instance;
	}
	public void setMsgListener(ServerMsgListener msgListener) { 
		this.mServerListener = msgListener;
	}
	
	public void beginListen() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() { 
				
				try {
					mServer = new ServerSocket();
					// Must come before bind so the port can be re-bound while an earlier socket is
					// still closing.
					mServer.setReuseAddress(true);
					InetSocketAddress socketAddress = new InetSocketAddress(port);
					LogUtils.i("APIP:PORT---------->"+getLocalHostIp()+":"+port);
					mServer.bind(socketAddress);
					// Code 0 reports a successful bind; a failure sends code 6 and leaves mServer
					// null, so the accept loop is skipped.
					mServerListener.handlerHotMsg(0, "enter_server_success");
				} catch (IOException e) {
					e.printStackTrace();
					mServerListener.handlerErrorMsg(6, "enter_server_fail");
					mServer = null;
					System.out.println(TAG+", enter_server_fail");
				}
				
				if (mServer!=null) {
					while (onGoinglistner) {
						try {
							Socket client = mServer.accept();
							LogUtils.i("ClientIP---------->"+client.getInetAddress().getHostAddress());
							
							System.out.println("dev, ClientIP---------->"+client.getInetAddress().getHostAddress());
							
							if (client!=null) {
								if (!socketQueue.contains(client)) {
									socketQueue.add(client);
								}
								// Runs synchronously, so the next accept waits until this client
								// has been fully read and closed.
								serverAcceptMsg(client);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
 	}
	
	public void sendMsg(final Socket client, final String msg) {
		
		if (client.isConnected()) {
			if (!client.isOutputShutdown()) {
				try {
					// A new PrintWriter is created on every call; println appends a line
					// terminator that the receiver can use as the message boundary.
					PrintWriter out = new PrintWriter(client.getOutputStream());
					out.println(msg);
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println(TAG+", into sendMsg(final Socket client, final String msg) fail!");
				}
			}
		}
	}
	
	public void sendMsgToAllCLients(final String msg) {
		new Thread(new Runnable() {
						
			@Override
			public void run() {
				// Reads the size on every pass, because the accept thread may remove a socket
				// while this loop is running.
				for (int i = 0;i<socketQueue.size(); i++) {
					sendMsg(socketQueue.get(i), msg);
				}
			}
		}).start();
	}
	
	private void serverAcceptMsg(Socket client) {
		
		int bufferSize = 4096;
		long totalFileCount = 0;
		String curName = "";
		long currentLen = 0;
		
		DataInputStream input = null;
		DataOutputStream fileOut = null;
		
		
		try {
			input = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			// header: "<name>&&<total file count>", or a bare IP address
			String header = input.readUTF();			
			// Example: "DVR/a/b/c/d&&3" gives pos 11, curName "DVR/a/b/c/d" and totalFileCount 3.
			// A header without "&&" leaves the count at 0, which sends it to the IP branch.
			int pos = header.indexOf("&&");
			if (pos>0) {
				curName = header.substring(0, pos);
			} else {
				curName = header;
			}
			if (pos>0) {
				pos = pos + 2;
				totalFileCount = Integer.parseInt(header.substring(pos));
			}
			
			if (CheckString.isNotNull(curName) && curName.startsWith("DVR") && totalFileCount>0) {
				
				String baseDir = FileUtil.getSaveFolder()+File.separator+"DVR卡";
				String curPath = baseDir+File.separator+subNameMerge(curName);
				// Rejects any name whose canonical path resolves outside baseDir, for example one
				// that contains "..".
				if (!isInsideFolder(new File(baseDir), new File(curPath))) {
					throw new IOException("invalid file name: " + curName);
				}
 				mServerListener.handlerHotMsg(1, 
						(curPath.substring(curPath.lastIndexOf("/")+1))+","+count+","+totalFileCount);   	
 				String savePath = curPath.substring(0, curPath.lastIndexOf(File.separator));
				File folder = new File(savePath);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				
				fileOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(curPath,false)));
				byte[] buffer = new byte[bufferSize];
				// Copies until the sender closes its output; the header carries no length, so end
				// of stream is what ends a file.
				while ((currentLen=input.read(buffer))!=-1) {
					fileOut.write(buffer, 0, (int)currentLen);
				}
				
				fileOut.flush();	
				// With a total of 3, the first two files send code 5 and the third sends code 3,
				// then count resets to 0.
				if (++count<totalFileCount) {
					mServerListener.handlerHotMsg(5, 
							curPath);
				} else {
					count = 0;
					mServerListener.handlerHotMsg(3, curPath); 	 
				}
			} else {
				AppStatics.ip_address = curName;
				if (HotApplication.mHelper != null) {
					HotApplication.mHelper.putIPAddress(curName);
				}
				if (HotService.getInstance() != null
						&& HotService.getInstance().mTakePhotoClickListener != null) {
					HotService.getInstance().mTakePhotoClickListener.enableClickButton();
				}
			}
			
		} catch (EOFException e) {
			// shutdown
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
			mServerListener.handlerHotMsg(4, "accept file exception!");
			System.out.println("****************** IOException **********************"+e);
		}finally{
			try {
				if (input!=null)
					input.close();
				if (fileOut!=null) {
					fileOut.close();	
				}
				// Every connection is closed after one header, so a new file or announcement
				// always needs a new connection.
				client.close();
				socketQueue.remove(client);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	}
	
	public int connectNumber() {
		return socketQueue.size();
	}
	
	public synchronized void closeSocketQueue(){
		
		try {
			Iterator<Socket> iterator = socketQueue.iterator();
			while (iterator.hasNext()) {
				Socket e = iterator.next();
				// Only sockets that are still open are closed and removed; sockets that are
				// already closed stay in the list.
				if (!e.isClosed()) {
					e.close();
					iterator.remove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void closeConnection(){
		
		try {
			closeSocketQueue();
			
			if (mServer!=null) {
				mServer.close();
				mServer = null;
			}	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void clearServer() {
		closeConnection();
	}
	
	public void stopListner() {
		this.onGoinglistner = false;
		instance = null;
	}
	
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The separator suffix means a target equal to base is rejected, and a sibling such as
		// "baseX" does not match the prefix "base/".
		return targetPath.startsWith(basePath + File.separator);
	}
	
	private String subNameMerge(String serverName) {
		String result = "";
		String[] oldsplit = serverName.split(File.separator);
		// Needs at least five segments. "DVR/a/b/c/d" becomes "DVR/a/bc_d": the third and fourth
		// segments are joined, and "_" is placed before the fifth.
		result = oldsplit[0]+File.separator+oldsplit[1]+File.separator+oldsplit[2]+oldsplit[3]+"_"+oldsplit[4];
		return result;
	}
	
	/** 获取本机的ip地址 */
	public String getLocalHostIp() {
	    
		String ipaddress = "";
	    try {
	        Enumeration<NetworkInterface> en = NetworkInterface
	                .getNetworkInterfaces();
	        // 遍历所用的网络接口
	        while (en.hasMoreElements()) {
	            // 得到每一个网络接口绑定的所有ip
	            NetworkInterface nif = en.nextElement();
	            Enumeration<InetAddress> inet = nif.getInetAddresses();
	            // 遍历每一个接口绑定的所有ip
	            while (inet.hasMoreElements()) {
	                InetAddress ip = inet.nextElement();
	                if (!ip.isLoopbackAddress()
	                        && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
	                    ipaddress = ip.getHostAddress();
	                    // Returns the first non-loopback IPv4 address with a text prefix; the
	                    // result is empty if there is none or if the lookup fails.
	                    return "本机的ip是：" + ipaddress;
	                }
	            }
	        }
	    } catch (SocketException e) {
	        Log.e("netinfo", "获取本地ip地址失败");
	        e.printStackTrace();
	    }
	    return ipaddress;
	}
}
