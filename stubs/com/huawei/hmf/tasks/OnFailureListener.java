/* Stand-in for HMS's OnFailureListener (com.huawei.hmf.tasks; the Huawei repository is not served here). */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
