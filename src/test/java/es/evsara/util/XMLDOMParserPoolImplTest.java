/*
 * Checks that the parser and serializer pools hand out numbered instances, reuse a released one
 * before creating another, and return a free instance at once even after eleven of each have been
 * created.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XMLDOMParserPoolImplTest {

	@Test
	public void parserYSerializadorVuelvenAlPoolYSeReutilizan() throws Exception {
		// Parsing and serializing through SerClsXMLUtils first; the pools created afterwards still
		// number their instances from 1.
		SerClsXMLUtils.dameTextoXml(SerClsXMLUtils.parsearDocumentoFromString("<a/>"));
		SerClsXMLUtils.parsearDocumentoFromString("<b/>");
		SerClsXMLUtils.dameTextoXml(SerClsXMLUtils.parsearDocumentoFromString("<c/>"));
		XMLDOMParserPool parsers = new XMLDOMParserPoolImpl();
		SerIntXMLDomParser p = parsers.getParser();
		assertEquals("1", p.getId());
		assertEquals("2", parsers.getParser().getId());
		// Releasing instance 1 means the next request gets it back instead of a new instance 3.
		parsers.releaseParser(p);
		assertEquals("1", parsers.getParser().getId());
		XMLSerializerPool serializadores = new XMLSerializerPoolImpl();
		assertEquals("1", serializadores.getSerializer().getId());

		// Once instancias creadas de cada pool, más que el máximo: las libres se toman sin esperar
		List<SerIntXMLDomParser> ps = new ArrayList<SerIntXMLDomParser>();
		List<SerIntXMLSerializer> ss = new ArrayList<SerIntXMLSerializer>();
		// Parsers 1 and 2 are still out, so nine more, numbered 3 to 11, bring the total to
		// eleven, as the ten extra serializers do.
		while (ps.size() < 9) {
			ps.add(parsers.getParser());
		}
		while (ss.size() < 10) {
			ss.add(serializadores.getSerializer());
		}
		for (SerIntXMLDomParser libre : ps) {
			parsers.releaseParser(libre);
		}
		for (SerIntXMLSerializer libre : ss) {
			serializadores.release(libre);
		}
		long inicio = System.currentTimeMillis();
		// Parser 3 and serializer 2 are the first instances released above, and they are the ones
		// handed back.
		assertEquals("3", parsers.getParser().getId());
		assertEquals("2", serializadores.getSerializer().getId());
		// Getting a free instance must not wait, even though more instances exist than the
		// maximum.
		assertTrue(System.currentTimeMillis() - inicio < 1000);
	}
}
