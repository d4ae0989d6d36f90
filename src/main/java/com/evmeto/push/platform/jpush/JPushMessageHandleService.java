/*
 * Works through a static queue of intent and receiver pairs filled by JPushMessageReceiver: the
 * receiver enqueues a pair and then starts this service, and each handled intent polls one pair
 * off the head on the service's worker thread. Which pair is taken depends on queue order, not on
 * the intent handed to onHandleIntent.
 */
package com.evmeto.push.platform.jpush;

import android.app.IntentService;
import android.content.Intent;

import java.util.concurrent.ConcurrentLinkedQueue;

public class JPushMessageHandleService extends IntentService {
    private static final String TAG = JPushMessageHandleService.class.getSimpleName();
    /**
     * A concurrent queue because addJob is called from the receiver's onReceive while polling
     * happens on the IntentService worker thread.
     */
    private static ConcurrentLinkedQueue<IntentReceiver> sIntentReceivers = new ConcurrentLinkedQueue<>();

    public JPushMessageHandleService() {
        super("JPushMessageHandleThread");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && !sIntentReceivers.isEmpty()) {
            IntentReceiver intentReceiver = sIntentReceivers.poll();
            if (intentReceiver != null) {
                Intent receiverIntent = intentReceiver.getIntent();
                JPushMessageReceiver messageReceiver = intentReceiver.getReceiver();
                if (receiverIntent == null || messageReceiver == null) {
                    return;
                }
                receiverIntent.getAction();
                receiverIntent.getExtras();
            }
        }
    }

    public static void addJob(IntentReceiver intent) {
        if (intent != null) {
            sIntentReceivers.add(intent);
        }
    }

    /**
     * Bundles the broadcast intent with the receiver that got it so the worker thread can reach
     * both later.
     */
    static class IntentReceiver {
        private Intent mIntent;
        private JPushMessageReceiver mReceiver;

        IntentReceiver(Intent intent, JPushMessageReceiver receiver) {
            mIntent = intent;
            mReceiver = receiver;
        }

        Intent getIntent() {
            return mIntent;
        }

        JPushMessageReceiver getReceiver() {
            return mReceiver;
        }
    }
}
