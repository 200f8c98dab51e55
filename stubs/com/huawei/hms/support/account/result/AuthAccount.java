/* Stand-in for Huawei Account Kit's AuthAccount (the Huawei repository is not served here): a signed-in account. */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private String displayName = "";
    private String openId = "";

    /**
     * Both getters always give an empty string in this stub, as nothing sets the fields.
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
