/*
 * Immutable record of one service from a UPnP device description: type, id and control URL, each
 * fixed by the constructor. The parser test expects tags missing from the XML to arrive as empty
 * strings, matching the non-null annotations.
 */
package com.elbeto.qige.dlna;

import androidx.annotation.NonNull;

/**
 * 设备描述中的一项服务。
 */
public class DlnaServiceInfo {

    @NonNull
    private final String serviceType;

    @NonNull
    private final String serviceId;

    @NonNull
    private final String controlUrl;

    public DlnaServiceInfo(@NonNull String serviceType, @NonNull String serviceId, @NonNull String controlUrl) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.controlUrl = controlUrl;
    }

    @NonNull
    public String getServiceType() {
        return serviceType;
    }

    @NonNull
    public String getServiceId() {
        return serviceId;
    }

    @NonNull
    public String getControlUrl() {
        return controlUrl;
    }
}
