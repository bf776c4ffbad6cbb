/*
 * Lends Xerces DOMParser wrappers from a FIFO queue held in static fields, so every instance of
 * the class shares one pool. Created minus released counts the parsers in circulation; while it is
 * at most ten, callers take a queued parser or create one. Above ten they wait on arrMonitor, and
 * five seconds after the call began they create one anyway.
 */
package es.evsara.util;

import org.apache.xerces.parsers.DOMParser;

/*** 
 * Implementación de un pool de objetos DOMParser
 */
public class XMLDOMParserPoolImpl implements XMLDOMParserPool {
	public static final int MAXIMUM_NUMBER_OF_PARSER_INSTANCES = 10;
	private static FIFOList FIFOPool = new FIFOList();
	private static int nMaxInstances = MAXIMUM_NUMBER_OF_PARSER_INSTANCES;
	/**
	 * Source of the sequential ids given to new parsers.
	 */
	private static int nCurrentIndex = 0;
	private static int nCreatedInstances = 0;
	/**
	 * Counts only the parsers dropped on release because the queue already held more than the
	 * maximum.
	 */
	private static int nReleasedInstances = 0;
	/**
	 * Lock object guarding the counters and carrying the wait and notify between callers.
	 */
	private static int[] arrMonitor = new int[1];

	/**
	 * @see es.evsara.util.XMLDOMParserPool#getParser()
	 */
	public SerIntXMLDomParser getParser() throws Exception {		
		SerIntXMLDomParser objXMLParser = null;		
		long lngTimeStamp = System.currentTimeMillis();
		if( nCreatedInstances - nReleasedInstances <= nMaxInstances ) {		
			objXMLParser = (SerIntXMLDomParser)FIFOPool.remove();
		}
		while(objXMLParser == null) {			
			if( nCreatedInstances - nReleasedInstances > nMaxInstances ) {
				synchronized(arrMonitor) {
					if (FIFOPool.size() == 0) {
						// Wakes on the notify from releaseParser, or after five seconds.
						arrMonitor.wait(5000);
					}
				}
				objXMLParser = (SerIntXMLDomParser)FIFOPool.remove();
				if(objXMLParser == null) {
					if( System.currentTimeMillis() - lngTimeStamp > 5000 ) {
						objXMLParser = createXMLParserInstance();	
					}
				}
			}else {
				objXMLParser = createXMLParserInstance();				
			}
		}		
		return objXMLParser;		 
	}
	
	private SerIntXMLDomParser createXMLParserInstance() {
		SerIntXMLDomParser objXMLParser = null;
		int nId;
		synchronized(arrMonitor) {
			nCreatedInstances++;
			nId = ++nCurrentIndex;
		}
		objXMLParser = new SerClsXMLDomParserImpl();	
		objXMLParser.setId(String.valueOf(nId));
		objXMLParser.setXmlParser(new DOMParser());
		return objXMLParser;
	}
	
	/**
	 * @see es.evsara.util.XMLDOMParserPool#releaseParser(SerIntXMLDomParser)
	 */
	public void releaseParser(SerIntXMLDomParser xmlParser) {
		if( xmlParser != null ) {
			// A full queue drops the parser and counts it as released; otherwise the parser is
			// queued and one waiting caller is woken.
			if( FIFOPool.size() > nMaxInstances ) {
				synchronized(arrMonitor) {
					nReleasedInstances++;
				}				
			}else {
				FIFOPool.add(xmlParser);
				synchronized(arrMonitor) {
					arrMonitor.notify();
				}	
			}			
		}
	}
}
