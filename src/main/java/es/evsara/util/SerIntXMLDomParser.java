package es.evsara.util;

import org.apache.xerces.parsers.DOMParser;

/** 
 * Interfaz para tratamiento de elementos XMLParser
 */
public interface SerIntXMLDomParser {
	public String getId();
	public void setId(String sId);  
	/**
	 * Pooled instance; its features and properties persist between users.
	 */
	public DOMParser getXmlParser();
	public void setXmlParser(DOMParser objParser);
}
