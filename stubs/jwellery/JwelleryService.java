/*
 * Stand-in for the company's Jwellery web service, which can't be had here: a small SOAP 1.1
 * server on loopback, JDK only. It answers each operation that the app's CallSoap calls at
 * /Jwellery/webservice.asmx from the records of a seed file (stubs/seed.txt), keeps uploaded images
 * in a folder and serves them at /Jwellery/Image/<name>.
 * Run: java stubs/jwellery/JwelleryService.java <port> [seed file] [image folder]
 */
package jwellery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JwelleryService {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private final Map<String, List<String[]>> records = new HashMap<>();
    private final Map<String[], List<String>> images = new HashMap<>();
    private final File imageDir;
    private final HttpServer server;

    private JwelleryService(int port, File seed, File imageDir) throws IOException {
        for (String line : Files.readAllLines(seed.toPath())) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] fields = line.trim().split("\\|");
                records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            }
        }
        this.imageDir = imageDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Jwellery/webservice.asmx", this::soap);
        server.createContext("/Jwellery/Image/", this::image);
        server.start();
    }

    /** Starts the service on the port (0 takes a free one); images go into imageDir, or a new temporary folder. */
    public static JwelleryService start(int port, File seed, File imageDir) throws IOException {
        return new JwelleryService(port, seed, imageDir != null ? imageDir : Files.createTempDirectory("jwellery").toFile());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        JwelleryService service = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/seed.txt"),
                args.length > 2 ? new File(args[2]) : null);
        System.out.println("Jwellery web service on http://127.0.0.1:" + service.port() + "/Jwellery/webservice.asmx, images in " + service.imageDir);
    }

    private void soap(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element operation = firstElement(envelope.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild());
            Map<String, String> params = new HashMap<>();
            for (Element param = firstElement(operation.getFirstChild()); param != null; param = firstElement(param.getNextSibling())) {
                params.put(param.getLocalName(), "true".equals(param.getAttributeNS(XSI, "nil")) ? null : param.getTextContent());
            }
            String name = operation.getLocalName();
            StringBuilder result = new StringBuilder("<NewDataSet>");
            for (Map<String, String> row : answer(name, params)) {
                result.append("<Table>");
                row.forEach((key, value) -> result.append('<').append(key).append('>').append(escape(value)).append("</").append(key).append('>'));
                result.append("</Table>");
            }
            body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + result + "</NewDataSet></"
                    + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            code = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
        }
        send(exchange, code, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    private List<Map<String, String>> answer(String operation, Map<String, String> p) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] inward;
        String[] design;
        switch (operation) {
            case "CheckLogin":
                String[] user = find("user", null, 1, p.get("UserName"));
                if (user == null) {
                    return row(rows, "Status", "Invalid User Name");
                }
                return user[2].equals(p.get("Password")) ? row(rows, "UserID", user[3], "Status", "SUCCESS") : row(rows, "Status", "Invalid Password");
            case "GetCompany":
                for (String[] company : records.getOrDefault("company", new ArrayList<>())) {
                    row(rows, "COMP_CODE", company[1], "COMP_NAME", company[2]);
                }
                return rows;
            case "CheckInwardDetRefNo":
            case "GetInwardDetB":
                inward = operation.equals("GetInwardDetB") ? find("inward", p.get("CompanyCode"), 2, p.get("SeqNo"))
                        : find("inward", p.get("CompanyCode"), 3, p.get("RefNo"));
                return inward == null ? rows : row(rows, "SEQ_NO", inward[2], "REF_NO", inward[3]);
            case "GetDesignMas":
                design = find("design", p.get("CompanyCode"), 3, p.get("DesignName"));
                return design == null ? rows : row(rows, "DESIGN_CODE", design[2], "DESIGN_NAME", design[3]);
            case "GetInwardImgDet":
                inward = find("inward", p.get("CompanyCode"), 3, p.get("RefNo"));
                for (String image : images.getOrDefault(inward, new ArrayList<>())) {
                    row(rows, "P_SEQ_NO", inward[2], "IMAGE_NAME", image);
                }
                return rows;
            case "GetDesignImgDet":
                design = find("design", p.get("CompanyCode"), 3, p.get("DesignName"));
                for (String image : images.getOrDefault(design, new ArrayList<>())) {
                    row(rows, "IMG_PATH", image);
                }
                return rows;
            case "GetInwardImgDet_IN":
                inward = find("inward", null, 2, p.get("SeqNo"));
                return store(inward != null && inward[3].equalsIgnoreCase(p.get("RefNo")) ? inward : null, p.get("ImgData"), "jpg");
            case "GetDesignImgDet_IN":
                return store(find("design", p.get("CompCode"), 2, p.get("DesignCode")), p.get("ImgData"), p.get("ImgFormat"));
            default:
                throw new IllegalArgumentException("Unknown operation " + operation);
        }
    }

    /** The record of that kind, of that company when one is given, whose field matches the value, ignoring case. */
    private String[] find(String kind, String company, int field, String value) {
        for (String[] record : records.getOrDefault(kind, new ArrayList<>())) {
            if ((company == null || record[1].equals(company)) && record[field].equalsIgnoreCase(value)) {
                return record;
            }
        }
        return null;
    }

    private List<Map<String, String>> store(String[] entry, String data, String format) throws IOException {
        if (entry == null) {
            return row(new ArrayList<>(), "Status", "No such entry");
        }
        byte[] image;
        try {
            image = Base64.getDecoder().decode(data == null ? "" : data);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return row(new ArrayList<>(), "Status", "No image");
        }
        File file = File.createTempFile("img", "." + format, imageDir);
        Files.write(file.toPath(), image);
        images.computeIfAbsent(entry, k -> new ArrayList<>()).add(file.getName());
        return row(new ArrayList<>(), "Status", "SUCCESS");
    }

    private static List<Map<String, String>> row(List<Map<String, String>> rows, String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        rows.add(row);
        return rows;
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/Jwellery/Image/".length());
        File file = new File(imageDir, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
