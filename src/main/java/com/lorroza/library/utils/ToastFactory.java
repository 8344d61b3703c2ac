package com.lorroza.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One static Toast is reused so that a new message replaces the one on screen instead of queueing
 * behind it. It is built on the application Context and rebuilt only when no toast exists yet or
 * that application Context differs.
 */
public class ToastFactory {

	private static Toast toast;
	private static Context context;

	private ToastFactory() {
	}

	/**
	 * 只显示一个Toast的后续更新提示
	 */
	public static Toast getToast(Context context, String msg) {
		// A null context returns null, and the show methods then do nothing.
		if (context == null) {
			return null;
		}
		context = context.getApplicationContext();
		if (toast == null || ToastFactory.context != context) {
			// context 不同
			ToastFactory.context = context;
			// 更新context
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			// context 相同
			toast.setText(msg);
			// The duration is reset every time because the shared toast may last have been set up
			// as a long one.
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		return toast;
	}

	/**
	 * 只显示一个Toast的后续更新提示
	 */
	public static Toast getToast(Context context, int msg) {
		if (context == null) {
			return null;
		}
		context = context.getApplicationContext();
		if (ToastFactory.context == context && toast != null) {
			// context 相同
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		} else {
			// context 不同
			ToastFactory.context = context;
			// 更新context
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		return toast;
	}

	/**
	 * 只显示一个Toast的后续更新提示
	 */
	public static Toast getLongToast(Context context, String msg) {
		if (context == null) {
			return null;
		}
		context = context.getApplicationContext();
		if (ToastFactory.context == context && toast != null) {
			// context 相同
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			// context 不同
			ToastFactory.context = context;
			// 更新context
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		}
		return toast;
	}

	/**
	 * 只显示一个Toast的后续更新提示
	 */
	public static Toast getLongToast(Context context, int msg) {
		if (context == null) {
			return null;
		}
		context = context.getApplicationContext();
		if (toast == null || ToastFactory.context != context) {
			// context 不同
			ToastFactory.context = context;
			// 更新context
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		} else {
			// context 相同
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		return toast;
	}

	/**
	 * 只显示一个Long Toast的后续更新提示
	 */
	public static void showLongToast(Context context, int msg) {
		Toast t = getLongToast(context, msg);
		if (t != null) {
			t.show();
		}
	}

	/**
	 * 只显示一个Long Toast的后续更新提示
	 */
	public static void showLongToast(Context context, String msg) {
		Toast t = getLongToast(context, msg);
		if (t != null) {
			t.show();
		}
	}

	/**
	 * 只显示一个Toast的后续更新提示
	 */
	public static void showToast(Context context, int msg) {
		Toast t = getToast(context, msg);
		if (t != null) {
			t.show();
		}
	}

	/**
	 * 只显示一个Toast的后续更新提示
	 */
	public static void showToast(Context context, String msg) {
		Toast t = getToast(context, msg);
		if (t != null) {
			t.show();
		}
	}

	/**
	 * This only cancels; the toast is kept and reused by later calls.
	 */
	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

}
