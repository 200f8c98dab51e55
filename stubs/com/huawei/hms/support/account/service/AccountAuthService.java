/*
 * Stand-in for Huawei Account Kit's AccountAuthService (the Huawei repository is not served here).
 * HMS Core is not available: silent sign-in fails with an ApiException; the sign-in intent is
 * addressed to HMS Core (com.huawei.hwid), whose answer is read by
 * AccountAuthManager.parseAuthResultFromIntent as a failure too.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {

    public Task<AuthAccount> silentSignIn() {
        return AccountAuthManager.notAvailable();
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn").setPackage("com.huawei.hwid");
    }
}
