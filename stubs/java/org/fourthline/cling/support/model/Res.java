// Replacement for Cling's Res (not served here): one resource of a DIDL object, its URL and what is known of it.
package org.fourthline.cling.support.model;

public class Res {

    private final ProtocolInfo protocolInfo;
    private final String value;
    private String resolution;

    public Res(ProtocolInfo protocolInfo, String value) {
        this.protocolInfo = protocolInfo;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public String getValue() {
        return value;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
