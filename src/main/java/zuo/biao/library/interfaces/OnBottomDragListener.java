package zuo.biao.library.interfaces;

/**在屏幕底部左右滑动的监听
 */
public interface OnBottomDragListener {

    /**在屏幕底部左右滑动
     * @param rightToLeft 是否从右向左滑
     */
    void onDragBottom(boolean rightToLeft);
}
