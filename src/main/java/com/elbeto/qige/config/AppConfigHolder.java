/*
 * Holds one process-wide ConfigBean in a static field; set replaces it, null included, and get
 * returns whatever was last set, or null.
 */
package com.elbeto.qige.config;

import androidx.annotation.Nullable;

import app.yyds.library_network.bean.ConfigBean;

/**
 * 全局保存应用配置。
 */
public final class AppConfigHolder {

    @Nullable
    private static ConfigBean appConfig;

    private AppConfigHolder() {
    }

    public static void set(@Nullable ConfigBean config) {
        appConfig = config;
    }

    @Nullable
    public static ConfigBean get() {
        return appConfig;
    }
}
