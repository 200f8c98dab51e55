package com.syrazo.koqwet.saomiao.loginAndVip.model;

/** The answer of api/getPolicyInfo: code 200 with the online policy page (under the policy_page_url setting). */
public class PolicyInfoModel {
    private int code;
    private String msg;
    private PolicyInfo obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * There are no setters; only parsing fills these fields, so a model built by hand has null msg
     * and obj.
     */
    public PolicyInfo getObj() {
        return obj;
    }

    public static class PolicyInfo {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
