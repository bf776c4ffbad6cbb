/*
 * Checks SerClsUtilJDOM conversions between text and JDOM documents or elements. Empty elements
 * are expected to be written with a closing tag, malformed input to give null, and a declared
 * ISO-8859-1 encoding to be honoured.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jdom.Document;
import org.junit.Test;

public class SerClsUtilJDOMTest {

	@Test
	public void documentosYElementosATextoYDesdeTexto() {
		Document d = SerClsUtilJDOM.DocumentFromString("<a><b x=\"1\"/><c>t</c></a>");
		assertEquals("<a><b x=\"1\"></b><c>t</c></a>", SerClsUtilJDOM.DocumentToString(d).trim());
		assertEquals("<c>t</c>", SerClsUtilJDOM.ElementToString(d.getRootElement().getChild("c")));
		assertNull(SerClsUtilJDOM.DocumentFromString("<a>"));
		d = SerClsUtilJDOM.DocumentFromString("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a>a\u00f1o</a>");
		assertEquals("a\u00f1o", d.getRootElement().getText());
	}
}
