/*
 * Process-wide event bus: post pushes an Events into one shared subject and observe hands out that
 * same subject, so subscribers get only events posted after subscribing; getInstance creates the
 * bus lazily with double-checked locking.
 */
package douyu.commonlib.utils.RxBus;

import douyu.commonlib.utils.RxBus.Event.Events;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * App-wide bus of Events: subscribers get the events posted after they subscribed.
 */
public class RxBus {

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a half-built
     * instance.
     */
    private static volatile RxBus instance;

    /**
     * The serialized wrapper lets post be called from several threads at once.
     */
    private final SerializedSubject<Events, Events> subject = new SerializedSubject<>(PublishSubject.<Events>create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Events event) {
        subject.onNext(event);
    }

    public Observable<Events> observe() {
        return subject;
    }
}
