/*
 * Contract for borrowing a serializer wrapper and returning it after use.
 */
package es.evsara.util;

/** 
 * Pool de elementos XMLSerializer 
 */
public interface XMLSerializerPool {
	public SerIntXMLSerializer getSerializer() throws Exception;
	public void release(SerIntXMLSerializer serializer);
}
