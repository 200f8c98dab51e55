/*
 * Stand-in for NetEase quick login's token listener (com.netease.nis.quicklogin; not served by any
 * registry here). There is no quick-login SDK in this build; the listener is what the app's
 * LoginManager answers through (a failure, as the service is not available).
 */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {

    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    default void onCancelGetToken() {
    }
}
