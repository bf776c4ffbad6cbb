package es.evsara.util;

import org.apache.xml.serialize.XMLSerializer;

/** 
 * Interfaz para tratamiento de elementos XMLSerializer
 */
public interface SerIntXMLSerializer {
	public String getId();
	public void setId(String sId);  
	/**
	 * Pooled instance; output stream and format must be set per use.
	 */
	public XMLSerializer getSerializer();
	public void setSerializer(XMLSerializer objSerializer);
}
