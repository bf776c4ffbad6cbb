/*
 * Wraps one Xerces DOMParser together with the pool it belongs to and an id, so a caller can give
 * it back to that pool through release.
 */
package es.evsara.util;

import org.apache.xerces.parsers.DOMParser;

/**
 * Prototipo de instancia que representa a un DOMParser
 */
public class SerClsXMLDomParserImpl implements SerIntXMLDomParser {

    private DOMParser xmlParser = null;
    private XMLDOMParserPool objPool = null;
    private String sId = null;
    
    // Constructor
    public SerClsXMLDomParserImpl() {}

    /**
     * {@inheritDoc}
     */
    public void release(){
        // With no pool set, release does nothing. Otherwise the pool receives this wrapper, not
        // the bare parser.
        if (getDOMParserPool() != null) getDOMParserPool().releaseParser(this);
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return sId;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setId(String s) {
        sId = s;
    }

    public XMLDOMParserPool getDOMParserPool() {
        return objPool;
    }
    
    public void setDOMParserPool(XMLDOMParserPool pool) {
        objPool = pool;
    }

    /**
     * {@inheritDoc}
     */
    public DOMParser getXmlParser() {
        return xmlParser;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setXmlParser(DOMParser parser) {
        // Stores the given parser with no check, so null is kept.
        this.xmlParser = parser;
    }
}
