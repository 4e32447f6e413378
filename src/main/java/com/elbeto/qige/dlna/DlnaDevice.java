/*
 * Holds one parsed device description: identifiers, location, base URL, type, display name and its
 * services, as built by DlnaDescriptorParser. Every field is final and non-null, and callers look
 * up a service's control URL with findControlUrl.
 */
package com.elbeto.qige.dlna;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已解析的 DLNA 设备模型。
 */
public class DlnaDevice {

    @NonNull
    private final String udn;

    @NonNull
    private final String usn;

    @NonNull
    private final String location;

    @NonNull
    private final String baseUrl;

    @NonNull
    private final String deviceType;

    @NonNull
    private final String friendlyName;

    @NonNull
    private final List<DlnaServiceInfo> serviceList;

    public DlnaDevice(
            @NonNull String udn,
            @NonNull String usn,
            @NonNull String location,
            @NonNull String baseUrl,
            @NonNull String deviceType,
            @NonNull String friendlyName,
            @NonNull List<DlnaServiceInfo> serviceList
    ) {
        // Nulls become "", except a missing friendly name, which becomes "未知设备"; an empty string
        // from the parser is kept as it is.
        this.udn = udn == null ? "" : udn;
        this.usn = usn == null ? "" : usn;
        this.location = location == null ? "" : location;
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        this.deviceType = deviceType == null ? "" : deviceType;
        this.friendlyName = friendlyName == null ? "未知设备" : friendlyName;
        // Copied so that later changes to the caller's list do not alter this device.
        this.serviceList = serviceList == null ? new ArrayList<>() : new ArrayList<>(serviceList);
    }

    @NonNull
    public String getUsn() {
        return usn;
    }

    @NonNull
    public String getUdn() {
        return udn;
    }

    @NonNull
    public String getLocation() {
        return location;
    }

    @NonNull
    public String getBaseUrl() {
        return baseUrl;
    }

    @NonNull
    public String getDeviceType() {
        return deviceType;
    }

    @NonNull
    public String getFriendlyName() {
        return friendlyName;
    }

    @NonNull
    public List<DlnaServiceInfo> getServiceList() {
        // A read-only view over the internal copy; writes through it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(serviceList);
    }

    /**
     * 按 serviceId/serviceType 关键字查找控制地址。
     */
    @NonNull
    public String findControlUrl(@NonNull String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }

        // Substring match over the services in list order, and the first hit wins: "AVTransport"
        // matches the type "urn:schemas-upnp-org:service:AVTransport:1". The control URL is
        // returned as stored, without joining it to baseUrl.
        for (DlnaServiceInfo service : serviceList) {
            String serviceId = service.getServiceId();
            String serviceType = service.getServiceType();
            if ((serviceId != null && serviceId.contains(keyword))
                    || (serviceType != null && serviceType.contains(keyword))) {
                return service.getControlUrl();
            }
        }
        return "";
    }
}
