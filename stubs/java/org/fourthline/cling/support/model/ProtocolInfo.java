// Replacement for Cling's ProtocolInfo (not served here): "protocol:network:contentFormat:additionalInfo" of a resource.
package org.fourthline.cling.support.model;

public class ProtocolInfo {

    private final String contentFormat;

    public ProtocolInfo(String protocolInfo) {
        String[] fields = protocolInfo.trim().split(":", 4);
        contentFormat = fields.length > 2 ? fields[2] : "*";
    }

    public String getContentFormatMimeType() {
        return contentFormat;
    }
}
