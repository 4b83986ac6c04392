// Stand-in for the ksoap2 library's SOAP 1.1 envelope, written for this project.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Writes bodyOut as a SOAP 1.1 request and reads a reply's body element into bodyIn. */
public class SoapSerializationEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    /** A .NET service reads the parameters in the method's namespace; else they are written unqualified. */
    public boolean dotNet;

    /** version: SoapEnvelope.VER11, the one version written. */
    public SoapSerializationEnvelope(int version) {
    }

    public byte[] createRequestData() throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"").append(ENV).append("\">")
                .append("<soap:Body>");
        String method = (dotNet ? "" : "n0:") + request.name;
        sb.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            Object value = request.values.get(i);
            // This stub writes each value as bare text with no type attribute, whereas ksoap2 by
            // default adds an xsi:type attribute to each parameter.
            sb.append('<').append(request.names.get(i)).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(request.names.get(i)).append('>');
        }
        sb.append("</").append(method).append('>');
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes("UTF-8");
    }

    /** Reads a reply: bodyIn becomes the body's first element; a SOAP fault throws. */
    public void parse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("bad SOAP reply", e);
        }
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element response = body == null ? null : firstElement(body);
        if (response == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(response.getLocalName())) {
            throw new IOException("SOAP fault: " + response.getTextContent());
        }
        bodyIn = read(response);
    }

    private static SoapObject read(Element element) {
        SoapObject so = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                // In this stub a child that holds only text is stored as a plain String; ksoap2
                // stores a SoapPrimitive there, so code that casts the property to SoapPrimitive
                // fails here, though toString gives the text in both.
                so.addProperty(child.getLocalName(),
                        firstElement(child) == null ? child.getTextContent() : read(child));
            }
        }
        return so;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
