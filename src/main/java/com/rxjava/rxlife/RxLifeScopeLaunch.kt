/*
 * Runs a suspend block inside a child scope, with start, error and finally callbacks, so that a
 * failure in the block is handled here and does not reach the caller.
 */
package com.rxjava.rxlife

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/**
 * @param onStart 启动开始时回调
 * @param block 启动代码块
 * @param onFinally 启动代码块执行完毕时回调
 * @param onError 启动代码块出现异常时回调
 */
internal suspend fun CoroutineScope.launchBlock(
    onStart: (() -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit,
    onFinally: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    try {
        // coroutineScope waits for every child that block launches, so their failures also land in
        // the catch below.
        coroutineScope {
            onStart?.invoke()
            block()
        }
    } catch (throwable: Throwable) {
        // 作用域仍处于活跃状态时才回调onError
        if (onError != null && isActive) {
            try {
                onError(throwable)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } else {
            throwable.printStackTrace()
        }
    } finally {
        // Runs after success, failure or cancellation, and after any onError call.
        onFinally?.invoke()
    }
}
