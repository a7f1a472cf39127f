package com.zy.nuwa.ws;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fan-out of raw push messages to listeners held through weak references.
 */
public class WebSocketHelper {
    public interface IMessage {
        void onMessage(String msg);
    }

    /**
     * Listeners are held weakly, so callers must keep their own strong reference or the listener
     * disappears.
     */
    private static final List<WeakReference<IMessage>> sMsgRefs = new ArrayList<>();

    public static void addMsgListener(IMessage msg) {
        synchronized (WebSocketHelper.class) {
            boolean contain = false;
            for (WeakReference<IMessage> ref : sMsgRefs) {
                // Duplicates are detected by identity, not equals.
                if (ref.get() == msg) {
                    contain = true;
                    break;
                }
            }

            if (!contain) sMsgRefs.add(new WeakReference<>(msg));
        }
    }

    /**
     * Runs under the class lock, so a listener that registers another listener from inside
     * onMessage runs on the same thread and only re-enters the lock.
     */
    public static void onMessage(String msg) {
        synchronized (WebSocketHelper.class) {
            // 遍历列表快照，已回收的监听从原列表移除，避免遍历中修改列表
            Iterator<WeakReference<IMessage>> iterator = new ArrayList<>(sMsgRefs).iterator();
            while (iterator.hasNext()) {
                WeakReference<IMessage> ref = iterator.next();
                if (ref.get() != null) {
                    try {
                        // A throwing listener is skipped so the rest still receive the message.
                        ref.get().onMessage(msg);
                    } catch (Exception e) {
                    }
                } else {
                    // Cleared references are pruned only here, during dispatch.
                    sMsgRefs.remove(ref);
                }
            }
        }
    }
}
