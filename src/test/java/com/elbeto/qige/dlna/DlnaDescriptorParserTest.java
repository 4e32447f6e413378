/*
 * Robolectric tests of DlnaDescriptorParser.parse(usn, location, xml): how the device base URL is
 * chosen, which root device fields are read and trimmed, and how services of embedded devices are
 * gathered and looked up.
 */
package com.elbeto.qige.dlna;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlnaDescriptorParserTest {

    /**
     * Template whose %s slot takes an optional URLBase element; the root MediaRenderer lists
     * AVTransport and its embedded device lists RenderingControl, so both service lists must be
     * merged.
     */
    private static final String RENDERER = "<?xml version=\"1.0\"?>"
            + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">%s<device>"
            + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
            + "<friendlyName> 客厅电视 </friendlyName><UDN>uuid:tv-1</UDN>"
            + "<serviceList><service>"
            + "<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
            + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
            + "<controlURL>/upnp/control/avt</controlURL></service></serviceList>"
            + "<deviceList><device><deviceType>urn:schemas-upnp-org:device:Sub:1</deviceType>"
            + "<serviceList><service>"
            + "<serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>"
            + "<serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>"
            + "<controlURL>/upnp/control/rc</controlURL></service></serviceList>"
            + "</device></deviceList></device></root>";

    @Test
    public void parsesRootAndEmbeddedServicesWithBaseFromLocation() throws Exception {
        DlnaDevice device = DlnaDescriptorParser.parse("usn-1", "http://renderer.lan:49152/desc.xml",
                String.format(RENDERER, ""));

        // With no URLBase the base is the location's scheme, host and port, without the /desc.xml
        // path or a trailing slash.
        assertEquals("http://renderer.lan:49152", device.getBaseUrl());
        assertEquals("uuid:tv-1", device.getUdn());
        assertEquals("客厅电视", device.getFriendlyName());
        assertEquals("urn:schemas-upnp-org:device:MediaRenderer:1", device.getDeviceType());
        assertEquals(2, device.getServiceList().size());
        // Lookup takes a fragment of the service type: AVTransport and service:RenderingControl
        // each find one entry, while an absent type or an empty query gives an empty string, not
        // null.
        assertEquals("/upnp/control/avt", device.findControlUrl("AVTransport"));
        assertEquals("/upnp/control/rc", device.findControlUrl("service:RenderingControl"));
        assertEquals("", device.findControlUrl("ConnectionManager"));
        assertEquals("", device.findControlUrl(""));
    }

    @Test
    public void urlBaseWinsAndLocationWithoutPortKeepsHostOnly() throws Exception {
        DlnaDevice withBase = DlnaDescriptorParser.parse("usn-2", "http://renderer.lan:49152/desc.xml",
                String.format(RENDERER, "<URLBase>http://media.lan:8080/</URLBase>"));
        // A non-blank URLBase is used as written, trailing slash kept, even though the location
        // names another host.
        assertEquals("http://media.lan:8080/", withBase.getBaseUrl());

        DlnaDevice noPort = DlnaDescriptorParser.parse("usn-3", "http://tv.local/desc.xml",
                String.format(RENDERER, "<URLBase> </URLBase>"));
        // A blank URLBase is ignored, and a location without a port yields scheme and host with no
        // colon.
        assertEquals("http://tv.local", noPort.getBaseUrl());
    }

    @Test
    public void serviceWithoutChildTagsIsKeptWithEmptyFields() throws Exception {
        DlnaDevice device = DlnaDescriptorParser.parse("usn", "http://h/",
                "<root><device><serviceList><service/></serviceList></device></root>");
        // A service with no child tags still counts and its fields become empty strings, as does
        // the missing friendlyName.
        assertEquals(1, device.getServiceList().size());
        assertEquals("", device.getServiceList().get(0).getControlUrl());
        assertEquals("", device.getFriendlyName());
    }
}
