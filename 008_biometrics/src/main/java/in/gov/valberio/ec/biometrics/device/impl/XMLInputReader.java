/*
 * Extends Digester to read a socket that carries a stream of top-level XML messages instead of a
 * single document. Parsing starts from a synthetic <root> element prepended to the input, and
 * every rule pattern is moved under root/ to match it. When an element registered as a boundary
 * tag closes, the object built for it goes to the RequestResponseSync under its request id, so
 * messages are delivered while the parse continues.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.xml.Corelational;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class XMLInputReader extends Digester
{
    private static final Logger LOGGER = LoggerFactory.getLogger(XMLInputReader.class);
    private List<String> boundaryList;
    private RequestResponseSync rrsync;
    private DebugInputStream debugIn;

    public XMLInputReader()
    {
        boundaryList = new ArrayList<String>();
    }

    public void addBoundaryTag(String tag)
    {
        boundaryList.add(tag);
    }

    public void setRequestResponseSync(RequestResponseSync sync)
    {
        this.rrsync = sync;
    }

    public void addObjectCreate(String pattern, Class cls)
    {
        super.addObjectCreate("root/" + pattern, cls);
    }

    public void addSetProperties(String pattern)
    {
        super.addSetProperties("root/" + pattern);
    }

    public void addSetNext(String pattern, String methodName)
    {
        super.addSetNext("root/" + pattern, methodName);
    }

    public Object parse(InputStream input) throws IOException, SAXException
    {
        // The prepended <root> is never closed, so any number of messages can follow as its
        // children.
        ByteArrayInputStream ris = new ByteArrayInputStream(new String("<root>").getBytes());
        SequenceInputStream sis = new SequenceInputStream(ris, input);
        this.debugIn = new DebugInputStream(sis);
        try
        {
            return super.parse(debugIn);
        }
        finally
        {
            logResponse();
        }
    }

    public void endElement(String namespaceURI, String localName, String name) throws SAXException
    {
        // Runs before super.endElement, whose rules pop the element's object, so peek still gives
        // the finished message with its children attached; only Corelational objects carry an id
        // and are forwarded.
        if (boundaryList.contains(name))
        {
            logResponse();
            Object top = this.peek();
            if (top instanceof Corelational)
            {
                String reqId = ((Corelational) top).getRequestId();
                this.rrsync.responseReceived(reqId, top);
            }
        }

        super.endElement(namespaceURI, localName, name);
    }

    private void logResponse()
    {
        if (LOGGER.isDebugEnabled() && debugIn != null)
        {
            LOGGER.debug("");
            LOGGER.debug("=== Incoming Response Start ===");
            LOGGER.debug(debugIn.debugAndClear());
            LOGGER.debug("=== Incoming Response End ===");
            LOGGER.debug("");
        }
    }
}
