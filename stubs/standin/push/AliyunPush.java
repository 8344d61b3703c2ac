/*
 * Stand-in for Aliyun's push server (mobile push, which cannot be reached here): a server pushes a notification to an
 * account, and every app whose push SDK bound that account (CloudPushService.bindAccount) receives it. Pushes to an
 * account nobody bound are kept but reach no one, as with the real service. All pushes are kept for a test to read.
 */
package standin.push;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliyunPush {

    /** An app's push SDK, as the server reaches it. */
    public interface Receiver {
        void notification(String title, String summary, Map<String, String> extras);
    }

    /** A notification as pushed: account, title, summary and its extra fields. */
    public static class Push {
        public final String account;
        public final String title;
        public final String summary;
        public final Map<String, String> extras;

        Push(String account, String title, String summary, Map<String, String> extras) {
            this.account = account;
            this.title = title;
            this.summary = summary;
            this.extras = Collections.unmodifiableMap(new LinkedHashMap<String, String>(extras));
        }
    }

    private static final AliyunPush instance = new AliyunPush();

    private final Map<String, Receiver> bound = new ConcurrentHashMap<String, Receiver>();
    private final List<Push> pushes = new ArrayList<Push>();

    public static AliyunPush get() {
        return instance;
    }

    /** The app on this device now receives the pushes to this account (one account per device). */
    public void bind(String account, Receiver receiver) {
        bound.values().remove(receiver);
        bound.put(account, receiver);
    }

    /** Pushes a notification to the apps bound to this account. */
    public void push(String account, String title, String summary, Map<String, String> extras) {
        synchronized (pushes) {
            pushes.add(new Push(account, title, summary, extras));
        }
        Receiver receiver = account == null ? null : bound.get(account);
        if (receiver != null) {
            receiver.notification(title, summary, extras);
        }
    }

    public List<Push> pushes() {
        synchronized (pushes) {
            return new ArrayList<Push>(pushes);
        }
    }
}
