/*
 * Static Java front end to a native library that loads once when the class is first used. Each
 * helper forwards to one of four native methods. PTT start and stop share command code 3 and
 * differ only in the argument, 1 or 0.
 */
package elvivik;

public class ssvcamera {

	static {  
	       try {  
	           System.loadLibrary("ssvnativeactivity");  
	       } catch (Exception e) {  
	           e.printStackTrace();  
	       }  
	    }
	
	public static native void SetConfigInfoString(String item,String config);
	public static native void StartPTTTest(int signal);
	public static native int ExecuteNDKCommand(int cmd,int arg,String argstr);
	public static native void OutputDebugString(String msg);
	
	public static void setPlatformName(String configStr){	
		SetConfigInfoString("platdns", configStr);
	}
	
	public static void setPTTServiceId(int service){	
		// The service id is passed straight through as the native signal argument.
		StartPTTTest(service);
	}
	
	private static final int NDKCMD_PTT=3;
	public static void startPTT(){	
		ExecuteNDKCommand(NDKCMD_PTT,1,null);
	}
	
	public static void stopPTT(){	
		ExecuteNDKCommand(NDKCMD_PTT,0,null);
	}
	
	public static void setDebugServerName(String configStr){
		ExecuteNDKCommand(4,0,configStr);
	}
	
	public static void outputSSVDebugMessage(String lpstr) {
		// Null or empty messages are dropped here and never reach native code.
		if(lpstr!=null&&lpstr.length()>0)
			OutputDebugString(lpstr);
		
	}
	

}
