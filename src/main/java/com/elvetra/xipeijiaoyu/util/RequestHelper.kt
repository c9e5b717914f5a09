/*
 * Runs an Rx request off the main thread and routes its single outcome to an HttpCallback:
 * onSuccess or onFailure for a delivered value, onError for a thrown error, and onComplete after
 * either.
 */
package com.elvetra.xipeijiaoyu.util

import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RequestHelper {

    /**
     * Runs the request on io, delivers on main, ends with the caller's lifecycle and hands the
     * answer to the callback.
     */
    @JvmStatic
    fun <T> request(observable: Observable<T>, lifecycle: LifecycleProvider<*>, httpCallback: HttpCallback<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycle.bindToLifecycle<T>())
            .subscribe({ bean ->
                if (bean !is ErrorBean || bean.code == ErrorBean.SUCCESS) {
                    httpCallback.onSuccess(bean)
                } else {
                    httpCallback.onFailure(bean)
                }
                httpCallback.onComplete(bean)
            }, { e ->
                httpCallback.onError(e)
                // onComplete gets null after an error, so it must accept a missing value.
                httpCallback.onComplete(null)
            })
    }
}
