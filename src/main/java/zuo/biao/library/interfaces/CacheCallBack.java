package zuo.biao.library.interfaces;

/**缓存回调，告诉缓存管理怎样存取列表数据
 * @param <T> 数据类型
 */
public interface CacheCallBack<T> {

    /**获取缓存数据的类
     */
    Class<T> getCacheClass();

    /**获取缓存的分组
     */
    String getCacheGroup();

    /**获取一条数据的缓存id
     */
    String getCacheId(T data);

    /**获取缓存的条数
     */
    int getCacheCount();
}
