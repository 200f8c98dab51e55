/*
 * Holds a coroutine scope that runs on the main dispatcher under a supervisor job, and cancels it
 * when closed. The lifecycle constructor closes it by itself when the chosen event arrives.
 */
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RxLifeScope : Closeable {
    // 1. CoroutineScope是协程作用域接口，定义协程的生命周期范围
    // 2. 参数1：SupervisorJob()
    //  - 创建一个SupervisorJob，允许子协程独立失败而不影响父协程/同级协程
    //  - 默认情况下，协程失败会取消整个作用域；SupervisorJob能避免这种级联失败
    // 3. 参数2：Dispatchers.Main.immediate
    //  - 指定协程的上下文为主线程
    //  - 后续通过launch创建的协程默认会继承这个上下文（除非显式指定其他Dispatcher）
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    constructor()

    /**
     * The event defaults to ON_DESTROY. Only an exact match with the delivered event closes the
     * scope.
     */
    constructor(lifecycle: Lifecycle, lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) : this() {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (lifeEvent == event) {
                    this@RxLifeScope.close()
                    // 必须移除事件，防止多次回调
                    lifecycle.removeObserver(this)
                }
            }

        })
    }

    override fun close() {
        // Once cancelled, the scope stays cancelled, and coroutines launched on it afterwards do
        // not run.
        scope.cancel()
    }
}
