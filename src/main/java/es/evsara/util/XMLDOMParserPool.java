package es.evsara.util;

/** 
 * Pool de elementos DOMParser 
 */
public interface XMLDOMParserPool {
	/**
	 * Every parser obtained must be returned through releaseParser, failures included.
	 */
	public SerIntXMLDomParser getParser() throws Exception;
	public void releaseParser(SerIntXMLDomParser parser);
}
