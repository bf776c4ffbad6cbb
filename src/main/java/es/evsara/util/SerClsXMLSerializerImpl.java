/*
 * Wraps one Xerces XMLSerializer together with the pool that owns it and an id, so a caller can
 * give it back through release.
 */
package es.evsara.util;

import org.apache.xml.serialize.XMLSerializer;

/**
 * Prototipo de instancia que representa una instancia de Serializer
 */
public class SerClsXMLSerializerImpl implements SerIntXMLSerializer {

    private XMLSerializer xmlSerializer = null;
    private XMLSerializerPool objPool = null;
    private String sId = null;
    
    // Constructor
    public SerClsXMLSerializerImpl() {}

    /**
     * {@inheritDoc}
     */
    public void release(){
        // A wrapper with no pool set is left as it is. Otherwise the pool receives this wrapper
        // itself rather than the bare serializer.
        if (getSerializerPool() != null) getSerializerPool().release(this);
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

    public XMLSerializerPool getSerializerPool() {
        return objPool;
    }
    
    public void setSerializerPool(XMLSerializerPool pool) {
        objPool = pool;
    }

    /**
     * {@inheritDoc}
     */
    public XMLSerializer getSerializer() {
        return xmlSerializer;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setSerializer(XMLSerializer serializer) {
        // Replaces the serializer with no check, so a null passed here is later returned by
        // getSerializer.
        this.xmlSerializer = serializer;
    }
}
