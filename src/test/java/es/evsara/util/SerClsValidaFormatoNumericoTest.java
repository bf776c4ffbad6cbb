/*
 * Checks the numeric-format predicates at their edges: range limits, decimals, exponents and
 * non-numeric words.
 */
package es.evsara.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SerClsValidaFormatoNumericoTest {

	@Test
	public void compruebaFormatos() {
		assertTrue(SerClsValidaFormatoNumerico.esUnShort("-32768"));
		// 32768 is one past the largest short, so it is rejected, while the minimum -32768 is
		// accepted.
		assertFalse(SerClsValidaFormatoNumerico.esUnShort("32768"));
		assertTrue(SerClsValidaFormatoNumerico.esUnInt("2147483647"));
		assertFalse(SerClsValidaFormatoNumerico.esUnInt("1.5"));
		assertTrue(SerClsValidaFormatoNumerico.esUnDouble("1.5e3"));
		assertFalse(SerClsValidaFormatoNumerico.esUnDouble("uno"));
		// A leading zero still counts as a whole number.
		assertTrue(SerClsValidaFormatoNumerico.esUnNumeroSinDecimales("0123"));
		assertFalse(SerClsValidaFormatoNumerico.esUnNumeroSinDecimales("12.3"));
	}
}
