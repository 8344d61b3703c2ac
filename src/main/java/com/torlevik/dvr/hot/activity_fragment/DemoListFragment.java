/*
 * Shows a fixed list of 64 generated label/number entries through the library's BaseListFragment,
 * which owns the ListView (lvBaseList) and the adapter. onCreateView inflates the layout, runs the
 * init steps and then calls the base onRefresh. getListAsync builds the rows and passes them to
 * onLoadSucceed. setList supplies the callback that creates a DemoAdapter and refreshes it with
 * the list it is given.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlevik.dvr.hot.R;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseListFragment;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.model.Entry;

/**
 * @use DemoListFragment.createInstance();
 */
public class DemoListFragment extends BaseListFragment<Entry<String, String>, ListView, DemoAdapter> {

	public static DemoListFragment createInstance() {
		return new DemoListFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing the layout id lets the base class inflate demo_list_fragment, and the init steps
		// below use the views found in it.
		super.onCreateView(inflater, container, savedInstanceState, R.layout.demo_list_fragment);

		//声明和初始化必要变量并设置UI(UI的增删改有尽量用代码，通过动态添加或移除视图改变UI的代码几乎都能用XML代替)
		initView();

		//设置数据
		initData();

		//设置点击事件
		initEvent();

		//触发onRefresh()
		onRefresh();

		return view;
	}

	@Override
	public void initView() {//必须调用
		super.initView();
	}

	@Override
	public void setList(List<Entry<String, String>> list) {
		// createAdapter builds a DemoAdapter on the host context, and refreshAdapter pushes the
		// list captured from this call into the current adapter.
		setList(new AdapterCallBack<DemoAdapter>(){

			@Override
			public DemoAdapter createAdapter() {
				return new DemoAdapter(context);
			}

			@Override
			public void refreshAdapter() {
				adapter.refresh(list);
			}

		});
	}

	@Override
	public void initData() {//必须调用
		super.initData();
	}

	@Override
	public void getListAsync(final int page) {
		showProgressDialog(R.string.loading);

		//模拟请求网络成功回调
		List<Entry<String, String>> list = new ArrayList<Entry<String, String>>();
		// Builds 8 * 8 = 64 rows whose key is a label plus the index and whose value is i*i plus a
		// fixed constant; for example, i = 3 gives 9 plus the constant. The page argument does not
		// change the rows, so every page receives the same 64 entries.
		for (int i = 0; i < 8 * 8; i++) {
			list.add(new Entry<String, String>("联系人" + i, String.valueOf(i*i + 1311736568) ));
		}

		onLoadSucceed(page, list);
	}


	@Override
	public void initEvent() {//必须调用
		super.initEvent();

		//必须调用以下代码才能监听item点击事件
		lvBaseList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			}

		});
	}

}
