/*
 * Acts as a process-wide bus. post pushes non-null events into one serialized PublishSubject, and
 * each subscription filters it by type and delivers on the main thread. A subscriber receives only
 * events posted after it subscribed.
 */
package com.lorvovo.hsehome.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内的事件总线: post 发出的事件按类型分发给 subscribe 的回调, 回调在主线程执行.
 * 订阅加入调用方的 CompositeDisposable, 随其 dispose 而取消.
 */
public final class EventBus {

    /**
     * toSerialized lets post be called from any thread without breaking the subject's
     * single-caller rule.
     */
    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static void post(Object event) {
        if (event != null) {
            BUS.onNext(event);
        }
    }

    /**
     * onEvent 抛出的异常交给 onError, 之后这个订阅结束
     */
    public static <T> void subscribe(Class<T> clazz, CompositeDisposable disposables, final EventCallback<T> callback) {
        Disposable disposable = subscribe(clazz, callback);
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * 调用方自己持有返回的 Disposable
     */
    public static <T> Disposable subscribe(Class<T> clazz, final EventCallback<T> callback) {
        // ofType also passes instances of subclasses and implementers of clazz.
        return BUS.ofType(clazz)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onEvent, callback::onError);
    }

    public interface EventCallback<T> {
        void onEvent(T event);

        /**
         * The default handler ignores the error, so a failing onEvent only ends that subscription.
         */
        default void onError(Throwable e) {
        }
    }
}
