package zuo.biao.library.interfaces;

/**Adapter回调，由BaseListFragment调用
 * @param <A> Adapter类型
 */
public interface AdapterCallBack<A> {

    /**创建一个Adapter，只在adapter为null时调用
     */
    A createAdapter();

    /**把数据刷新到adapter，每次setList都调用
     */
    void refreshAdapter();
}
