/*
 * Holds the push-message permission name as a single string constant.
 */
package com.misalio.client;

public final class Manifest {
    public static final class permission {
        // 推送
        public static final String JPUSH_MESSAGE = "com.misalio.client.permission.JPUSH_MESSAGE";
    }
}
