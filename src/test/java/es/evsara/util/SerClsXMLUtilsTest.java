/*
 * Exercises the DOM helpers: parsing from a string, inserting, reading, removing and detaching
 * elements by slash path, serializing, schema validation with errors made fatal, adding an element
 * from XML text, and copying children into a new element.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SerClsXMLUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parses the text and returns its root element, so each test works on a live DOM tree.
	 */
	private static Element raiz(String xml) throws Exception {
		return SerClsXMLUtils.parsearDocumentoFromString(xml).getDocumentElement();
	}

	@Test
	public void parseaValidaModificaYSerializa() throws Exception {
		Element a = raiz("<a><b>1</b></a>");
		// Inserting at c/d also creates the missing parent c; the final text still shows an empty
		// c after d is removed.
		SerClsXMLUtils.insertaElementoValor(a, "c/d", "2");
		assertEquals("2", SerClsXMLUtils.dameValorEl(a, "c/d"));
		assertEquals("d", SerClsXMLUtils.eliminaElemento(a, "c/d").getTagName());
		assertFalse(SerClsXMLUtils.existeElemento(a, "c/d"));
		SerClsXMLUtils.insertaElemento(a, raiz("<e f=\"g\">3</e>"));
		SerClsXMLUtils.insertaElementoValor(a, "h/i", "4");
		// quitaHijo returns the detached element and leaves its now empty parent h in place.
		assertEquals("4", SerClsXMLUtils.quitaHijo(a, "h/i").getTextContent());
		assertNull(SerClsXMLUtils.quitaHijo(a, "x"));
		// The expected text has no XML declaration and no whitespace between elements.
		assertEquals("<a><b>1</b><c/><e f=\"g\">3</e><h/></a>", SerClsXMLUtils.dameTextoXml(a.getOwnerDocument()));

		File xsd = tmp.newFile("a.xsd");
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"a\"><xs:complexType>"
				+ "<xs:sequence><xs:element name=\"b\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes());
		// DefaultHandler ignores validation errors by default; rethrowing them makes an invalid
		// document fail the call.
		DefaultHandler estricto = new DefaultHandler() {
			public void error(SAXParseException e) throws SAXException {
				throw e;
			}
		};
		Document doc = SerClsXMLUtils.validateXMLWithSchema(new StringReader("<a><b>1</b></a>"), xsd.toURI().toString(), estricto);
		assertEquals("1", SerClsXMLUtils.dameValorEl(doc.getDocumentElement(), "b"));
		try {
			// b must be xs:int, so the text x fails validation and the handler's SAXParseException
			// propagates.
			SerClsXMLUtils.validateXMLWithSchema(new StringReader("<a><b>x</b></a>"), xsd.toURI().toString(), estricto);
			fail("documento no valido aceptado");
		} catch (SAXParseException e) {
		}
	}

	@Test
	public void addElementCopiaLosAtributosDelElementoAnadido() throws Exception {
		Element a = raiz("<a x=\"1\"/>");
		SerClsXMLUtils.addElement(a, "<e y=\"2\"><f>3</f></e>");
		// The added element keeps its attribute and child, and the root keeps its own attribute.
		assertEquals("<a x=\"1\"><e y=\"2\"><f>3</f></e></a>", SerClsDOMUtils.dameTextoXml(a));
	}

	@Test
	public void clonaCopiaSoloLosHijosPropios() throws Exception {
		Element a = raiz("<a><b><c>1</c></b></a>");
		// Only a's children, not a itself, are copied under the new element y.
		Element y = SerClsXMLUtils.clonaNodo(a, a.getOwnerDocument().createElement("y"));
		assertEquals("<y><b><c>1</c></b></y>", SerClsDOMUtils.dameTextoXml(y));
		assertEquals("<z><b><c>1</c></b></z>", SerClsDOMUtils.dameTextoXml(SerClsXMLUtils.clonaNodoConNombre(a, "z")));
	}
}
