/*
 * Delivers posted events by reflection to registered objects whose public one-argument methods
 * named onEventMainThread or onEventBackgroundThread accept the event's type. register and
 * unregister edit a copy-on-write list, so post can iterate it while other threads change it.
 * Handler methods are looked up once per subscriber class and cached. post either calls a handler
 * at once on the posting thread or hands it to the main Looper or to a single daemon background
 * thread, depending on which thread it was called from.
 */
package com.dravirel.library.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 事件总线：订阅者用 register(this) 登记，post(event) 把事件交给所有参数类型能接收该事件的处理方法。
 * 处理方法按名字找：public void onEventMainThread(X) 在主线程执行，public void onEventBackgroundThread(X)
 * 在后台线程执行。X 为事件的类或其父类/接口，如 onEventMainThread(Object) 能收到所有事件。
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static final String MAIN_THREAD = "onEventMainThread";
    private static final String BACKGROUND_THREAD = "onEventBackgroundThread";

    /**
     * volatile so the double-checked lock in getDefault publishes a fully built instance to other
     * threads.
     */
    private static volatile EventBus defaultInstance;

    /** 按登记顺序保存的订阅者；没有处理方法的对象也可登记，只是收不到事件 */
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();
    /** 每个订阅者类的处理方法 */
    private final Map<Class<?>, List<Method>> handlerMethods = new ConcurrentHashMap<Class<?>, List<Method>>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 后台处理方法按投递顺序在同一个后台线程执行 */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "EventBus-background");
            // Daemon so this thread never keeps the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /** 重复登记无效果 */
    public void register(Object subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        // Decides per handler whether it can run right here: a background handler posted from any
        // non-main thread runs synchronously on that thread, not on the EventBus-background
        // thread, and only a mismatch is queued.
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            for (final Method method : findHandlerMethods(subscriber.getClass())) {
                // Matches by runtime type, so a handler taking Object sees every event, and a null
                // event matches nothing because isInstance(null) is false.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                boolean wantsMainThread = MAIN_THREAD.equals(method.getName());
                if (wantsMainThread == onMainThread) {
                    invoke(subscriber, method, event);
                    continue;
                }
                Runnable delivery = new Runnable() {
                    @Override
                    public void run() {
                        // 排队期间已注销的订阅者不再收到
                        if (subscribers.contains(subscriber)) {
                            invoke(subscriber, method, event);
                        }
                    }
                };
                if (wantsMainThread) {
                    mainHandler.post(delivery);
                } else {
                    backgroundExecutor.execute(delivery);
                }
            }
        }
    }

    private List<Method> findHandlerMethods(Class<?> subscriberClass) {
        List<Method> methods = handlerMethods.get(subscriberClass);
        if (methods == null) {
            methods = new ArrayList<Method>();
            // getMethods returns only public methods, including inherited ones, so private or
            // protected handlers are never found.
            for (Method method : subscriberClass.getMethods()) {
                String name = method.getName();
                // Bridge methods are skipped so a generic override is not called twice for one
                // event.
                if ((MAIN_THREAD.equals(name) || BACKGROUND_THREAD.equals(name))
                        && method.getParameterTypes().length == 1 && !method.isBridge()) {
                    methods.add(method);
                }
            }
            // Two threads may both build the list for a new class; the later put replaces the
            // earlier, and both hold the same methods.
            handlerMethods.put(subscriberClass, methods);
        }
        return methods;
    }

    /** 处理方法抛出的异常只记日志，不影响其他订阅者 */
    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // The handler's own exception is the cause of InvocationTargetException, so that is
            // what gets logged.
            Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + subscriber.getClass(), e);
        }
    }
}
