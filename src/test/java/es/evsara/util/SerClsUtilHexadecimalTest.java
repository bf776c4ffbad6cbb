package es.evsara.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import es.evsara.arq.SerClsException;

public class SerClsUtilHexadecimalTest {

	@Test
	public void empaquetaConvierteYVuelca() throws Exception {
		String empaquetado = SerClsUtilHexadecimal.empaquetar("4548810000000003");
		assertEquals("EH\u0081\0\0\0\0\u0003", empaquetado);
		assertEquals("4548810000000003", SerClsUtilHexadecimal.desempaquetar(empaquetado));
		assertEquals("0123", SerClsUtilHexadecimal.desempaquetar(SerClsUtilHexadecimal.empaquetar("123")));
		assertEquals("10100101", SerClsUtilHexadecimal.hexToBin("a5", false));
		assertEquals("A5", SerClsUtilHexadecimal.binToHex("10100101", false));
		assertEquals("10100101", SerClsUtilHexadecimal.hexToBin("\u00a5", true));
		assertEquals("\u00a5", SerClsUtilHexadecimal.binToHex("10100101", true));
		assertEquals("00ff10", SerClsUtilHexadecimal.toHexadecimal(new byte[] { 0, (byte) 0xff, 0x10 }));
		assertArrayEquals(new byte[] { (byte) 0xf0, 0x0f }, SerClsUtilHexadecimal.xor(new byte[] { (byte) 0xff, 0x0f, 1 }, new byte[] { 0x0f, 0 }));
		assertEquals("4548810000000003", Apoyo.salida(() -> SerClsUtilHexadecimal.main(null)).trim());
	}

	@Test
	public void digitoNoValidoDaError1082() {
		try {
			SerClsUtilHexadecimal.hexToBin("1G", false);
			fail("hexToBin acepta G");
		} catch (SerClsException e) {
			assertEquals(1082, e.getCodMensaje());
		}
		try {
			SerClsUtilHexadecimal.binToHex("0012", false);
			fail("binToHex acepta 0012");
		} catch (SerClsException e) {
			assertEquals(1082, e.getCodMensaje());
		}
	}
}
