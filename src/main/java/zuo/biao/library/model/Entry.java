/*
 * Pair of a key and a value, both fixed at construction and with no setters.
 */
package zuo.biao.library.model;

/**键值对
 * @param <K> key的类型
 * @param <V> value的类型
 */
public class Entry<K, V> {

    private K key;
    private V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
