package es.evsara.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLDOMParserPoolImplTest {

	@Test
	public void parserYSerializadorVuelvenAlPoolYSeReutilizan() throws Exception {
		SerClsXMLUtils.dameTextoXml(SerClsXMLUtils.parsearDocumentoFromString("<a/>"));
		SerClsXMLUtils.parsearDocumentoFromString("<b/>");
		SerClsXMLUtils.dameTextoXml(SerClsXMLUtils.parsearDocumentoFromString("<c/>"));
		XMLDOMParserPool parsers = new XMLDOMParserPoolImpl();
		SerIntXMLDomParser p = parsers.getParser();
		assertEquals("1", p.getId());
		assertEquals("2", parsers.getParser().getId());
		parsers.releaseParser(p);
		assertEquals("1", parsers.getParser().getId());
		assertEquals("1", new XMLSerializerPoolImpl().getSerializer().getId());
	}
}
