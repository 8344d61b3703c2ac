/*
 * Checks EventBus delivery in one run under Robolectric. A subscriber registered twice still gets
 * each event once. Both the handler for the exact type and the handler for a supertype receive an
 * event. A post from another thread is delivered only when the main looper runs. An unregistered
 * subscriber gets nothing more. A private bus and the default bus are used side by side.
 */
package com.dravirel.library.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {

    public static class Model {
    }

    /**
     * The Object handler records every event and the thread it ran on; the Model handler sees only
     * Model events.
     */
    public static class Subscriber {
        final List<Object> models = new ArrayList<Object>();
        final List<Object> anything = new ArrayList<Object>();
        Thread handlerThread;

        public void onEventMainThread(Model model) {
            models.add(model);
        }

        public void onEventMainThread(Object event) {
            anything.add(event);
            handlerThread = Thread.currentThread();
        }
    }

    @Test
    public void deliversByEventTypeAndSupertypeOnTheMainThread() throws Exception {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        // The second register must not add a second delivery, and the size checks below depend on
        // that.
        bus.register(subscriber);
        // An object that has no onEventMainThread methods is accepted.
        bus.register(new Object());

        Model model = new Model();
        bus.post(model);
        bus.post("KEY_EVENT");
        // The Model went to both handlers, so anything holds it at index 0 and the string at index
        // 1.
        assertEquals(1, subscriber.models.size());
        assertSame(model, subscriber.models.get(0));
        assertEquals(2, subscriber.anything.size());
        assertEquals("KEY_EVENT", subscriber.anything.get(1));

        // posted from another thread: runs on the main looper
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("from background");
            }
        });
        // The subscriber joins the default bus as well, and its counts carry on from the private
        // bus.
        EventBus.getDefault().register(subscriber);
        poster.start();
        poster.join();
        // After the poster thread has ended, the event is still queued, so the count stays at 2
        // until the main looper is idled.
        assertEquals(2, subscriber.anything.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from background", subscriber.anything.get(2));
        assertSame(Looper.getMainLooper().getThread(), subscriber.handlerThread);

        EventBus.getDefault().unregister(subscriber);
        bus.unregister(subscriber);
        // Posted after both unregisters, so no handler runs and the counts stay at 3 and 1.
        bus.post("after unregister");
        assertEquals(3, subscriber.anything.size());
        assertTrue(subscriber.models.size() == 1);
    }
}
