package zuo.biao.library.authentication;

/**中央服务器返回结果
 */
public class ActionResult extends BaseActionResult {
	/**请求成功
	 */
	public static final String RESULT_CODE_SUCCESS = "0";
	
	/**连接不到服务器
	 */
	public static final String RESULT_CODE_NET_ERROR = "111";//错误：ECONNREFUSED (111)
	
}
