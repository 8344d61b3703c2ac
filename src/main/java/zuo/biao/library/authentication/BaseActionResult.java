/*
 * Holds a server reply as a result code, a state code and an untyped payload. A new instance
 * reports success ("0") until a caller sets another code.
 */
package zuo.biao.library.authentication;

/**中央服务器返回结果
 */
public class BaseActionResult {
	
	/**请求成功
	 */
	public static final String RESULT_CODE_SUCCESS = "0";
	
	/**未登录，需要重新登录
	 */
	public static final String RESULT_CODE_NOLOGIN = "401";
	/**默认错误消息
	 */
	public static final String DEFAULT_ERROR_MSG = "error";
	
	/**结果码
	 */
	public String ResultCode = RESULT_CODE_SUCCESS;
	public String ResultStateCode;
	/**结果内容
	 */
	public Object ResultObject;
	
	

}
