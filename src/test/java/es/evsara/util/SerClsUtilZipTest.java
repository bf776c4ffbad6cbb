/*
 * Checks that deflating then inflating a thousand-character padded text gives back the same bytes,
 * and that a null array deflates to null.
 */
package es.evsara.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SerClsUtilZipTest {

	@Test
	public void comprimeYDescomprime() throws Exception {
		byte[] datos = SerClsRellenar.rellenaDerchaConSta("", "holita ", 1000).getBytes();
		assertArrayEquals(datos, SerClsUtilZip.inflate(SerClsUtilZip.deflate(datos)));
		assertNull(SerClsUtilZip.deflate((byte[]) null));
		// The text from Apoyo.salida is compared after trim, so whitespace around what main prints
		// does not matter.
		assertEquals("Obtenemos al final=holita", Apoyo.salida(() -> SerClsUtilZip.main(null)).trim());
	}
}
