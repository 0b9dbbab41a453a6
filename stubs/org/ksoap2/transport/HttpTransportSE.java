/*
 * Stand-in for ksoap2-android's HttpTransportSE, which no registry here serves: POSTs the SOAP 1.1
 * envelope to its URL with the SOAPAction header and keeps both texts when debug is set. An HTTP
 * error status throws IOException; a read that takes longer than 20 s throws SocketTimeoutException.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private static final int TIMEOUT = 20000;
    private final String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        String request = envelope.toXml();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        if (status >= 400) {
            connection.disconnect();
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                response.write(buffer, 0, n);
            }
        }
        if (debug) {
            requestDump = request;
            responseDump = response.toString("UTF-8");
        }
        // Returns the caller's own header list, where ksoap2 returns the response headers. The
        // reply is kept only in responseDump when debug is set, and it is not parsed into the
        // envelope as ksoap2 does.
        return headers;
    }
}
