/*
 * Stand-in for Huawei Account Kit's AccountAuthManager (com.huawei.hms.support.account; the Huawei
 * repository is not served here). HMS Core is not available: sign-in results are failed tasks with
 * an ApiException of status SERVICE_MISSING (1), as HMS reports a missing HMS Core.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    public static final int SERVICE_MISSING = 1;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /**
     * Every result is a failure here, whatever the intent holds; Account Kit itself parses the
     * sign-in answer into an account.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return notAvailable();
    }

    public static Task<AuthAccount> notAvailable() {
        return new Task<>(null, new ApiException(SERVICE_MISSING, "HMS Core is not available"));
    }
}
