/*
 * Uses one PublishSubject wrapped in a SerializedSubject, so post can be called from any thread,
 * as ContactManager does from a background thread. A listener only receives events posted after it
 * subscribes.
 */
package com.brirario.rxbus;

import com.trello.rxlifecycle.LifecycleProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide events. Listeners hear them on the main thread, and an owner with a lifecycle stops
 * hearing them when it ends.
 */
public class RxBus {

    static final RxBus instance = new RxBus();

    final Subject<RxEvent, RxEvent> bus = new SerializedSubject<>(PublishSubject.<RxEvent>create());

    public interface EventListener {
        void onEvent(RxEvent event);
    }

    public static RxBus getInstance() {
        return instance;
    }

    public void post(RxEvent event) {
        bus.onNext(event);
    }

    public void subscribe(Object owner, final EventListener listener) {
        // Backpressure buffering queues events when the main thread falls behind, rather than
        // failing with MissingBackpressureException.
        Observable<RxEvent> events = bus.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
        // Owners that are not LifecycleProviders stay subscribed for the life of the process,
        // because no subscription is returned for them to cancel.
        if (owner instanceof LifecycleProvider) {
            events = events.compose(((LifecycleProvider<?>) owner).<RxEvent>bindToLifecycle());
        }
        events.subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent event) {
                listener.onEvent(event);
            }
        });
    }
}
