/*
 * Turns a UPnP device description XML string into a DlnaDevice. It parses the text as UTF-8 into a
 * DOM with external entities and DTD loading switched off, and takes the base URL from URLBase or
 * else from the location URL. It then reads the first deviceType, friendlyName and UDN and
 * collects the type, id and control URL of every service element. Malformed XML or an unparsable
 * location makes parse throw.
 */
package com.elbeto.qige.dlna;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析设备描述 XML，提取服务信息。
 */
public final class DlnaDescriptorParser {

    private DlnaDescriptorParser() {
    }

    @NonNull
    public static DlnaDevice parse(
            @NonNull String usn,
            @NonNull String location,
            @NonNull String xml
    ) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, tag lookups match names exactly as written, prefix
        // included.
        factory.setNamespaceAware(false);
        // 描述文件来自局域网设备，不解析外部实体
        factory.setExpandEntityReferences(false);
        // Each feature is applied on its own and skipped silently where the platform parser
        // rejects it, so parsing still works on parsers that lack it.
        setFeatureQuietly(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeatureQuietly(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureQuietly(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        String baseUrl = textOf(document, "URLBase");
        if (isEmpty(baseUrl)) {
            URI uri = URI.create(location);
            baseUrl = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
        }

        // Only the first match in document order is read, so with embedded devices these values
        // come from whichever device element appears first.
        String deviceType = textOf(document, "deviceType");
        String friendlyName = textOf(document, "friendlyName");
        String udn = textOf(document, "UDN");

        List<DlnaServiceInfo> services = new ArrayList<>();
        // getElementsByTagName searches the whole tree, so services of embedded devices are
        // collected too, in document order.
        NodeList serviceNodes = document.getElementsByTagName("service");
        for (int i = 0; i < serviceNodes.getLength(); i++) {
            Node node = serviceNodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            String serviceType = textOf(element, "serviceType");
            String serviceId = textOf(element, "serviceId");
            String controlUrl = textOf(element, "controlURL");
            services.add(new DlnaServiceInfo(serviceType, serviceId, controlUrl));
        }

        return new DlnaDevice(udn, usn, location, baseUrl, deviceType, friendlyName, services);
    }

    /**
     * 解析器不支持该特性时忽略。
     */
    private static void setFeatureQuietly(@NonNull DocumentBuilderFactory factory, @NonNull String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (Exception ignored) {
        }
    }

    @NonNull
    private static String textOf(@NonNull Document document, @NonNull String tag) {
        NodeList list = document.getElementsByTagName(tag);
        // A missing tag or null text gives "", and found text is trimmed, so callers never get
        // null.
        if (list.getLength() == 0) {
            return "";
        }
        Node node = list.item(0);
        return node == null || node.getTextContent() == null ? "" : node.getTextContent().trim();
    }

    @NonNull
    private static String textOf(@NonNull Element parent, @NonNull String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        if (list.getLength() == 0) {
            return "";
        }
        Node node = list.item(0);
        return node == null || node.getTextContent() == null ? "" : node.getTextContent().trim();
    }

    private static boolean isEmpty(@Nullable String value) {
        return value == null || value.trim().isEmpty();
    }
}
