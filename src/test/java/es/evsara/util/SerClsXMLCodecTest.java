/*
 * Checks escaping into decimal character references, decoding them back, and reducing text to a
 * tag name.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SerClsXMLCodecTest {

	@Test
	public void codificaDecodificaYNombresDeEtiqueta() {
		String codificado = SerClsXMLCodec.xmlEncode("<a> \"x\" 'y' & \u00e9");
		assertEquals("&#60;a&#62; &#34;x&#34; 'y' &#38; &#233;", codificado);
		// Encoding already-encoded text changes nothing, so references are not escaped twice.
		assertEquals(codificado, SerClsXMLCodec.xmlEncode(codificado));
		// A reference with no digits, &#x;, is left as it is.
		assertEquals("ABC&#x;D", SerClsXMLCodec.xmlDecode("A&#66;C&#x;D"));
		assertEquals("Nm1-a_b", SerClsXMLCodec.xmlTagEncode("N&#250;m 1-a_b!"));
	}
}
