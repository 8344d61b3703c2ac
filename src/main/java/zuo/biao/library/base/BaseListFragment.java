/*
 * Fragment that loads data page by page into the list with id lvBaseList. onRefresh calls
 * getListAsync(0). The subclass loads the page and calls onLoadSucceed from any thread, which on
 * the UI thread merges the page into list and calls setList(List). setList usually goes on to
 * setList(AdapterCallBack), which creates the adapter once and then refreshes it.
 */
package zuo.biao.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.AdapterCallBack;

/**列表Fragment：分页获取数据并显示在id为lvBaseList的列表中
 * @param <T> 数据类型
 * @param <LV> 列表View类型
 * @param <A> Adapter类型
 * @must 子类在initView、initData、initEvent中调用super的同名方法
 */
public abstract class BaseListFragment<T, LV extends AbsListView, A extends ListAdapter> extends BaseFragment {

    /**
     * Set in initView and null before it.
     */
    protected LV lvBaseList;
    protected A adapter;
    /**已加载的全部数据
     */
    protected List<T> list;
    /**已加载的页码，从0开始
     */
    protected int page;

    /**保存inflater和container并设置布局，布局中须有id为lvBaseList的列表
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResID) {
        // This four-argument method is an overload, not an override, so a subclass must call it
        // from its own onCreateView and return its result.
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(layoutResID);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        lvBaseList = findViewById(R.id.lvBaseList);
    }

    /**显示列表，子类一般调用setList(AdapterCallBack)
     */
    public abstract void setList(List<T> list);

    /**第一次调用时创建adapter并设置给列表，之后每次刷新adapter
     */
    public void setList(AdapterCallBack<A> callBack) {
        // The first call creates the adapter and binds it to the list. Later calls only refresh
        // it, so the list keeps its scroll position.
        if (adapter == null) {
            adapter = callBack.createAdapter();
            lvBaseList.setAdapter(adapter);
        }
        callBack.refreshAdapter();
    }

    /**获取第page页的数据，成功后调用onLoadSucceed
     */
    public abstract void getListAsync(int page);

    /**刷新，从第0页重新获取
     */
    public void onRefresh() {
        getListAsync(0);
    }

    /**获取数据成功，可在任意线程调用：第0页替换原数据，之后的页加在后面，再显示
     */
    public void onLoadSucceed(final int page, final List<T> newList) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes any progress dialog opened for the load, even when the new page is empty.
                dismissProgressDialog();
                // Page 0 replaces the data and later pages append to it. With 20 items loaded,
                // page 1 with 10 items gives 30, while page 0 with 10 items gives 10. If no list
                // exists yet, it starts empty even for a later page.
                if (page <= 0 || list == null) {
                    list = new ArrayList<T>();
                }
                // A null page leaves the data as it is, but page is still updated and the list
                // redisplayed.
                if (newList != null) {
                    list.addAll(newList);
                }
                // Qualified because the parameter hides the field.
                BaseListFragment.this.page = page;
                setList(list);
            }
        });
    }
}
