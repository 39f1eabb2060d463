/*
 * A read-only holder of a status code and a nested page address, with no setters. FeedbackActivity
 * treats code 200 as success.
 */
package com.tallevex.hanjy.jytv.entity;

// The server's answer: a code, and for a policy page its address.
public final class PolicyInfoModel {
    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public Obj getObj() {
        return obj;
    }

    public static final class Obj {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
