/*
 * Lends out SerIntXMLSerializer objects, each wrapping its own XMLSerializer, reusing idle ones
 * queued in a static FIFO that all pool instances share. getSerializer creates one while
 * outstanding instances (created minus released) stay within the maximum, otherwise waits for
 * release to queue one and notify. release drops the object, counting it released, once the queue
 * exceeds the maximum.
 */
package es.evsara.util;

import org.apache.xml.serialize.XMLSerializer;

public class XMLSerializerPoolImpl implements XMLSerializerPool {
	
	public final static int MAXIMUM_NUMBER_OF_INSTANCES = 10;
	// private FIFO for xml serializers pool.
	private static FIFOList FIFOPool = new FIFOList();
	// Maximum instances.
	private static int nMaxInstances = MAXIMUM_NUMBER_OF_INSTANCES;
	// Current index of xml serializers pool.
	private static int nCurrentIndex = 0;
	// Instances created.
	private static int nCreatedInstances = 0;
	// Instances released.
	private static int nReleasedInstances = 0;
	// Monitor of the pool.
	private static int[] arrMonitor = new int[1];

	public SerIntXMLSerializer getSerializer() throws Exception {
		SerIntXMLSerializer objXMLSerializer = null;
		long lngTimeStamp = System.currentTimeMillis();

		// The queue is read only while within the limit; for example, 12 created and 3 released
		// gives 9, which is under 10.
		if ((nCreatedInstances - nReleasedInstances) <= nMaxInstances) {
			objXMLSerializer = (SerIntXMLSerializer) FIFOPool.remove();
		}

		while (objXMLSerializer == null) {
			if ((nCreatedInstances - nReleasedInstances) > nMaxInstances) {
				synchronized (arrMonitor) {
					// Wait 5 seconds or until a notify, unless an idle serializer is queued.
					if (FIFOPool.size() == 0) {
						arrMonitor.wait(5000);
					}
				}
				objXMLSerializer = (SerIntXMLSerializer) FIFOPool.remove();
				if (objXMLSerializer == null
						&& (System.currentTimeMillis() - lngTimeStamp) > 5000) {
					// Once more than five seconds have passed since the call began, a new instance
					// is created despite the limit.
					objXMLSerializer = createSerializerInstance();
				}
			} else {
				objXMLSerializer = this.createSerializerInstance();
			}
		}

		return objXMLSerializer;
	}
	
	private SerIntXMLSerializer createSerializerInstance() {
		SerIntXMLSerializer objXMLSerializer = null;
		
		int nId;
		synchronized (arrMonitor) {
			nCreatedInstances++;
			// Ids start at 1 and keep rising, because releases never lower this counter.
			nId = ++nCurrentIndex;
		}
		objXMLSerializer = new SerClsXMLSerializerImpl();
		objXMLSerializer.setId(String.valueOf(nId));
		objXMLSerializer.setSerializer(new XMLSerializer());
		
		return objXMLSerializer;
	}

	public void release(SerIntXMLSerializer objXMLSerializer) {
		if (objXMLSerializer != null) {
			if (FIFOPool.size() > nMaxInstances) {
				synchronized (arrMonitor) {
					nReleasedInstances++;
				}
			} else {
				FIFOPool.add(objXMLSerializer);
				synchronized (arrMonitor) {
					arrMonitor.notify();
				}
			}
		}
	}
	
	
}
