/*
 * Stand-in for ksoap2-android's SoapEnvelope, which no registry here serves: the SOAP version
 * constant that CallSoap passes, and the envelope's namespaces.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
