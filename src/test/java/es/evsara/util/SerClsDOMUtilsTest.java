/*
 * Exercises SerClsDOMUtils on a small document parsed from a string. Slash-separated paths read
 * the first match or collect every match, and other calls set values with markup escaped, add and
 * remove children, and serialise the tree back to text. main is also run on a temporary file and
 * the values it prints are compared.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class SerClsDOMUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parseaBuscaModificaYEscribe() throws Exception {
		Element a = SerClsDOMUtils.parsearDocumento(new StringReader("<a><b><c>1</c><c>2</c></b><d>t</d></a>")).getDocumentElement();
		assertEquals("1", SerClsDOMUtils.dameValorEl(a, "b/c"));
		Vector v = new Vector();
		SerClsDOMUtils.dameListaValores(a, "b/c", v);
		assertEquals(Arrays.asList("1", "2"), v);
		// In the serialised text below, the tab is expected to come out as a space and the quote
		// as &quot;.
		SerClsDOMUtils.ponValorEl(a, "e", "x<y&\"\t");
		SerClsDOMUtils.ponHijo(a, "f").setAttribute("g", "h");
		assertEquals("d", SerClsDOMUtils.quitaHijo(a, "d").getTagName());
		assertEquals("<a><b><c>1</c><c>2</c></b><e>x&lt;y&amp;&quot; </e><f g=\"h\"></f></a>", SerClsDOMUtils.dameTextoXml(a));
		// Removing by path takes only the first matching c, so the second one becomes the first
		// match. A path with no match gives null.
		assertEquals("1", SerClsDOMUtils.quitaHijo(a, "b/c").getTextContent());
		assertEquals("2", SerClsDOMUtils.dameValorEl(a, "b/c"));
		assertNull(SerClsDOMUtils.quitaHijo(a, "x"));
	}

	@Test
	public void mainListaLosValoresDelFichero() throws Exception {
		final File f = tmp.newFile("aplicacion.xml");
		Files.write(f.toPath(), ("<c><aplicacion><recepcion><componente><instancia><numeroEnlace>7</numeroEnlace></instancia>"
				+ "<instancia><numeroEnlace>8</numeroEnlace></instancia></componente></recepcion></aplicacion></c>").getBytes());
		String s = Apoyo.salida(() -> SerClsDOMUtils.main(new String[] { f.getPath() }));
		assertEquals(Arrays.asList("7", "8"), Arrays.asList(s.trim().split("\\s+")));
	}
}
