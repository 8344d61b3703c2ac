/*
 * Shows the notification messages stored through SharedPrefUtils as a list, keeping only those
 * whose phone matches the stored user's phone or that carry no phone, in reverse stored order.
 * onCreate registers a local broadcast receiver for the notification action, then builds the
 * views, loads the list and wires pull-to-refresh. The receiver and the refresh listener both
 * repeat the same load, filter and reverse steps on the one nettyMessageList field, which every
 * adapter here is built over.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.github.library.BaseQuickAdapter;
import com.github.library.listener.OnItemLongClickListener;
import com.torlevik.dvr.hot.NettyMessage;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.NettyMsgAdapter;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class ALiMsgReceiveActivity extends  BaseActivity implements View.OnClickListener {

	private static final String TAG = "ALiMsgReceiveActivity";
	private IntentFilter intentFilter;
	private LocalReceiver localReceiver;
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Passed into every NettyMsgAdapter this screen creates.
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * Builds an explicit Intent for this screen; the caller supplies the Context and starts it.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, ALiMsgReceiveActivity.class);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// Unregistering here stops later broadcasts from reloading the list and touching the views
		// of a destroyed screen.
		localBroadcastManager.unregisterReceiver(localReceiver);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alimsg);

		//给应用注册本地广播，可以实现应用内部之间的通信
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// Only intents with the action string below, sent through this app's
		// LocalBroadcastManager, reach LocalReceiver.
		intentFilter = new IntentFilter();
		//监听的信息
		intentFilter.addAction("com.showNotification.BroadcastReceiver");
		localReceiver = new LocalReceiver();
		//注册广播
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);

		// GeocodeSearch must exist before initData because the adapters receive it; initView must
		// then run before initData and initEvent, which use mRecyclerView and mRefreshLayout.
		geocodeSearch = new GeocodeSearch(this);

		// 初始化界面
		this.initView();
		// 初始化数据

		this.initData();
		// 初始化监听事件
		this.initEvent();
	}
	/**
	 * On each notification broadcast, clears nettyMessageList, refills it from storage, drops
	 * other phones' messages, reverses it and refreshes the adapter, creating one only if none
	 * exists yet.
	 */
	private class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("jesse","BroadcastReceiver");
			nettyMessageList.clear();
			List<NettyMessage> savedMessages = SharedPrefUtils.getNettyMessageList(getActivity());
			if (savedMessages != null) {
				nettyMessageList.addAll(savedMessages);
			}
			//添加过滤机制，讲手机号未到达的个人信息及时去除
			DataUserInfoBean userInfo = SharedPrefUtils.getUserInfo(context);
			// With no stored user nothing is filtered. Otherwise, for user phone P and stored
			// messages [P, Q, no phone], only Q is removed; messages without a phone are always
			// kept.
			if(userInfo != null){
				Iterator<NettyMessage> iterator = nettyMessageList.iterator();//避免ConcurrentModificationException
				while(iterator.hasNext()){
					NettyMessage m =  iterator.next();
					if(m.getPhone() != null ){
						if(m.getPhone().equals(userInfo.getPhone())){
							Log.i("jesse","student.dataUserInfoBean+"+userInfo.getPhone());
						}else{
							iterator.remove();
						}
					}
				}
			}
			// Reversing after filtering puts the last stored message first, so [P, no phone]
			// becomes [no phone, P].
			Collections.reverse(nettyMessageList);
			// The list was changed in place, so notifying the existing adapter refreshes the rows.
			if(mBaseQuickAdapter != null){
				mBaseQuickAdapter.notifyDataSetChanged();
			}else{
				mBaseQuickAdapter = new NettyMsgAdapter(R.layout.rv_item, nettyMessageList,geocodeSearch);
				mRecyclerView.setAdapter(mBaseQuickAdapter);
				mRecyclerView.addOnItemTouchListener(new com.github.library.listener.OnItemLongClickListener() {
					@Override
					public void onSimpleItemLongClick(BaseQuickAdapter baseQuickAdapter, android.view.View childView, int position) {
						mBaseQuickAdapter.setItemChecked(position);
					}
				});
			}

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	NettyMsgAdapter mBaseQuickAdapter;
	@Override
	public void initView() {
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_index);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_news_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);

	}

	RecyclerView mRecyclerView = null;
	SwipeRefreshLayout mRefreshLayout = null;
	List<NettyMessage>  nettyMessageList = new ArrayList<>();

	private SparseBooleanArray mBooleanArray;

	@Override
	public void initData() {

		// An adapter is set at once so the RecyclerView has one on the empty path too; the else
		// branch replaces it with a new adapter over the filled list.
		mBaseQuickAdapter = new NettyMsgAdapter(R.layout.rv_item, nettyMessageList,geocodeSearch);
		mRecyclerView.setAdapter(mBaseQuickAdapter);

		// The check reads the stored list before the phone filter, so a store whose messages are
		// all filtered out still takes the else branch and gets no empty view.
		if (SharedPrefUtils.getNettyMessageList(getActivity())== null || SharedPrefUtils.getNettyMessageList(getActivity()).isEmpty()) {
			View emptyView = this.getLayoutInflater().
					inflate(R.layout.rv_poly_empty, null);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv_info =(TextView)emptyView.findViewById(R.id.tv_info);
			tv_info.setText("无通知消息");
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


				}
			});
			mBaseQuickAdapter.setEmptyView(emptyView);
			mBaseQuickAdapter.notifyDataSetChanged();
		} else {
			nettyMessageList.addAll(SharedPrefUtils.getNettyMessageList(getActivity()));
			//添加过滤机制，讲手机号未到达的个人信息及时去除
			DataUserInfoBean userInfo = SharedPrefUtils.getUserInfo(context);
			if(userInfo != null){
				Iterator<NettyMessage> iterator = nettyMessageList.iterator();//避免ConcurrentModificationException
				while(iterator.hasNext()){
					NettyMessage m =  iterator.next();
					if(m.getPhone() != null ){
						if(m.getPhone().equals(userInfo.getPhone())){
							Log.i("jesse","student.dataUserInfoBean+"+userInfo.getPhone());
						}else{
							iterator.remove();
						}
					}
				}
			}
			Collections.reverse(nettyMessageList);
			mBaseQuickAdapter = new NettyMsgAdapter(R.layout.rv_item, nettyMessageList,geocodeSearch);
			mRecyclerView.setAdapter(mBaseQuickAdapter);
			//长按事件：
			mRecyclerView.addOnItemTouchListener(new com.github.library.listener.OnItemLongClickListener() {
				@Override
				public void onSimpleItemLongClick(BaseQuickAdapter baseQuickAdapter, android.view.View childView, int position) {
					// Long-pressing a row passes its position in the filtered, reversed list to
					// the adapter's setItemChecked.
					mBaseQuickAdapter.setItemChecked(position);
				}
			});

		}
	}

	@Override
	public void initEvent() {
		//添加监听事件
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("jesse","setOnRefreshListener");
				// The spinner is stopped first; the reload below runs synchronously in this
				// callback.
				mRefreshLayout.setRefreshing(false);
				nettyMessageList.clear();
				List<NettyMessage> savedMessages = SharedPrefUtils.getNettyMessageList(getActivity());
				if (savedMessages != null) {
					nettyMessageList.addAll(savedMessages);
				}
				DataUserInfoBean userInfo = SharedPrefUtils.getUserInfo(context);
				if(userInfo != null){
					Iterator<NettyMessage> iterator = nettyMessageList.iterator();//避免ConcurrentModificationException
					while(iterator.hasNext()){
						NettyMessage m =  iterator.next();
						if(m.getPhone() != null ){
							if(m.getPhone().equals(userInfo.getPhone())){
								Log.i("jesse","student.dataUserInfoBean+"+userInfo.getPhone());
							}else{
								iterator.remove();
							}
						}
					}

				}
				Collections.reverse(nettyMessageList);
				// Unlike LocalReceiver, this assumes mBaseQuickAdapter is set, which holds because
				// initEvent runs after initData.
				mBaseQuickAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}



	private void logout() {
		context.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public Activity getActivity() {
		return this;
	}
}
