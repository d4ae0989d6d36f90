/*
 * Wraps an Android Handler so the message queue reaches posted runnables only through weak
 * references. Each post creates a Node that holds the runnable strongly and links it right after
 * the sentinel head, so pending runnables stay reachable only while this object is; the queue
 * receives the node's CallbackRunnable, which unlinks the node and then runs the runnable.
 * removeCallbacks looks the node up by identity to recover the exact wrapper the queue holds.
 * Messages go directly to the inner handler, which reaches the callback through a WeakReference
 * kept alive by the callback field.
 */
package live.dy.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {

    private final WeakHandler handler;
    /**
     * Strong reference that keeps the callback alive as long as this object, since WeakHandler
     * only holds it weakly.
     */
    private final Handler.Callback callback;
    /**
     * Shared by every node; it must be reentrant because findNode calls unlink while already
     * holding it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel with a null runnable that is never unlinked; new nodes go directly after it, so the
     * list runs newest first.
     */
    final Node head = new Node(lock, null);
    
    public SafeHandler() {
        this.callback = null;
        this.handler = new WeakHandler();
    }

    public SafeHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakHandler(new WeakReference<Handler.Callback>(callback));
    }

    public SafeHandler(Looper looper) {
        this.callback = null;
        this.handler = new WeakHandler(looper);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final boolean post(Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTimeToken(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    /**
     * Only the newest pending post of r is removed, because findNode stops at the first match from
     * head; a runnable posted twice needs two calls, and one that already ran is no longer listed.
     */
    public final void removeCallbacks(Runnable r) {
        CallbackRunnable callbackRunnable = head.findNode(r);
        if(callbackRunnable != null) {
            handler.removeCallbacks(callbackRunnable);
        }
    }
    
    public final void removeCallbacksToken(Runnable r, Object token) {
        CallbackRunnable callbackRunnable = head.findNode(r);
        if(callbackRunnable != null) {
            handler.removeCallbacks(callbackRunnable, token);
        }
    }

    /**
     * Messages bypass the node list; removal and lookup rely on the handler's own what and token
     * matching.
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object token) {
        handler.removeMessages(what, token);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object token) {
        return handler.hasMessages(what, token);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * Null is rejected up front, because the node would hold null and its wrapper would run
     * nothing.
     */
    private CallbackRunnable wrapRunnable(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        
        Node newNode = new Node(lock, r);
        head.insertAfter(newNode);
        return newNode.handle;
    }
    
    static class Node {
        final Runnable runnable;
        Node next;
        Node prev;
        final CallbackRunnable handle;
        Lock lock;

        public Node(Lock lock, Runnable r) {
            this.runnable = r;
            this.lock = lock;
            this.handle = new CallbackRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        /**
         * On an already detached node both neighbours are null, so nothing changes and the handle
         * is still returned.
         */
        public CallbackRunnable unlink() {
            lock.lock();
            try {
                if(this.prev != null) {
                    this.prev.next = this.next;
                }
                if(this.next != null) {
                    this.next.prev = this.prev;
                }
                this.prev = null;
                this.next = null;
                return this.handle;
            } finally {
                lock.unlock();
            }
        }
        
        /**
         * Splices newNode between this node and its old successor; newNode must not already be
         * linked, or its old neighbours keep stale pointers.
         */
        public void insertAfter(Node newNode) {
            lock.lock();
            try {
                if(this.next != null) {
                    this.next.prev = newNode;
                }
                
                newNode.next = this.next;
                this.next = newNode;
                newNode.prev = this;
            } finally {
                lock.unlock();
            }
        }
        
        /**
         * Matches by reference rather than equals and unlinks the match before returning its
         * handle, so the same node cannot be found twice.
         */
        public CallbackRunnable findNode(final Runnable r) {
            lock.lock();
            try {
                Node curNode = this.next;
                while (curNode != null) {
                    if(curNode.runnable == r) {
                        return curNode.unlink();
                    }
                    curNode = curNode.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }
    
    static class CallbackRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<Node> nodeRef;

        CallbackRunnable(WeakReference<Runnable> runnableRef, WeakReference<Node> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }
        
        /**
         * Unlinking before running means a removeCallbacks made during or after the run never
         * returns this spent wrapper; once the references are cleared, nothing runs.
         */
        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            Node node = nodeRef.get();
            if(node != null) {
                node.unlink();
            }
            if(runnable != null) {
                runnable.run();
            }
        }
    }
    
    /**
     * Static nested, so queued messages, which hold their target handler, do not also hold the
     * outer SafeHandler.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<Callback> callbackRef;

        /**
         * Constructors without a Looper bind to the calling thread's Looper, as Handler() does.
         */
        WeakHandler() {
            callbackRef = null;
        }

        WeakHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        WeakHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        WeakHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        /**
         * Messages are dropped when no callback was given or it has been collected.
         */
        @Override
        public void handleMessage(Message msg) {
            if(callbackRef != null) {
                Callback callback = callbackRef.get();
                if(callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }
}
