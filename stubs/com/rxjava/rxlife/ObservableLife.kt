/*
 * Stand-in for RxLife's ObservableLife (com.rxjava.rxlife, rxlife-rxjava3; not served by any
 * registry here): subscribes to the upstream and disposes that subscription when the lifecycle
 * owner reaches ON_DESTROY (at once if it is already destroyed).
 */
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class ObservableLife<T : Any> internal constructor(
    private val upstream: Observable<T>,
    private val owner: LifecycleOwner
) {
    fun subscribe(onNext: Consumer<in T>): Disposable = bind(upstream.subscribe(onNext))

    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
        bind(upstream.subscribe(onNext, onError))

    private fun bind(disposable: Disposable): Disposable {
        val watch = Runnable {
            val lifecycle = owner.lifecycle
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                disposable.dispose()
            } else if (!disposable.isDisposed) {
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            lifecycle.removeObserver(this)
                            disposable.dispose()
                        }
                    }
                })
            }
        }
        // lifecycle observers are added on the main thread only
        if (Looper.myLooper() == Looper.getMainLooper()) watch.run() else Handler(Looper.getMainLooper()).post(watch)
        return disposable
    }
}
