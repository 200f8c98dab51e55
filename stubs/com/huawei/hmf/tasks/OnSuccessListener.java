/* Stand-in for HMS's OnSuccessListener (com.huawei.hmf.tasks; the Huawei repository is not served here). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
