/*
 * Stand-in for RxLife (com.rxjava.rxlife, rxlife-rxjava3; not served by any registry here), over
 * androidx lifecycle: `observable.to(RxLife.to(owner))` or `.to(RxLife.toMain(owner))` gives an
 * ObservableLife whose subscription is disposed when the owner (an activity or fragment) is
 * destroyed; toMain also delivers on the main thread.
 */
package com.rxjava.rxlife

import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableConverter

object RxLife {
    @JvmStatic
    fun <T : Any> to(owner: LifecycleOwner): ObservableConverter<T, ObservableLife<T>> =
        ObservableConverter { ObservableLife(it, owner) }

    @JvmStatic
    fun <T : Any> toMain(owner: LifecycleOwner): ObservableConverter<T, ObservableLife<T>> =
        ObservableConverter { ObservableLife(it.observeOn(AndroidSchedulers.mainThread()), owner) }
}
