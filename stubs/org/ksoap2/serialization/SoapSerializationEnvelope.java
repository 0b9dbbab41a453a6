/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope, which no registry here serves. It writes
 * the request as a .NET service reads it (CallSoap sets dotNet and implicitTypes): the operation in
 * its own namespace, one child element per parameter, a null one as an empty nil element.
 */
package org.ksoap2.serialization;

import java.util.Map;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public boolean implicitTypes;
    public boolean addAdornments = true;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(ENV).append("\">");
        xml.append("<v:Header /><v:Body><").append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
        for (Map.Entry<String, Object> property : bodyOut.properties.entrySet()) {
            if (property.getValue() == null) {
                xml.append('<').append(property.getKey()).append(" i:nil=\"true\" />");
            } else {
                xml.append('<').append(property.getKey()).append('>').append(escape(property.getValue().toString()))
                        .append("</").append(property.getKey()).append('>');
            }
        }
        return xml.append("</").append(bodyOut.name).append("></v:Body></v:Envelope>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
