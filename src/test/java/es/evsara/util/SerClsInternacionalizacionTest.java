/*
 * Checks SerClsInternacionalizacion against the message file in conf/. It covers lookup by id with
 * a numeric language or with path fragments, changing a value, listing every value of a language,
 * dumping the file as XML, and the fallbacks for unknown ids and languages.
 */
package es.evsara.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SerClsInternacionalizacionTest {

	@Before
	public void configura() throws Exception {
		System.setProperty("configFiles", Apoyo.conf());
		// Reloading before each test re-reads the files, so the value changed in one test does not
		// carry over into the other.
		SerClsInternacionalizacion.recargarPropiedades();
	}

	@Test
	public void mensajesPorIdYIdioma() {
		assertEquals("Operacion aceptada", SerClsInternacionalizacion.getMessage("MSG001", 1));
		assertEquals("Operacio acceptada", SerClsInternacionalizacion.getMessage("MSG002", 2));
		assertEquals("Operacio acceptada", SerClsInternacionalizacion.getMessage("MSG001/", "/Idioma2"));
		assertEquals("Nueva", SerClsInternacionalizacion.cambiarValorPropiedad("MSG001/Idioma1", "Nueva"));
		assertEquals("Nueva", SerClsInternacionalizacion.getMessage("MSG001", 1));
		assertArrayEquals(new String[] { "Error desconegut", "Operacio acceptada" },
				SerClsInternacionalizacion.obtenerValoresPropiedad("Idioma2"));
		assertTrue(SerClsInternacionalizacion.dameTextoXML().contains("<correspondencia>MSG001</correspondencia>"));
	}

	@Test
	public void sinMensajeNiIdiomaSeUsaElDefecto() {
		assertEquals("Error desconegut", SerClsInternacionalizacion.getMessage("NOEXISTE", 2));
		// Unknown language 3 is expected to fall back to language 1's text. With the string form,
		// an unknown id gives the Spanish "unknown error" text even for /Idioma2, while the
		// numeric form gives the Catalan one.
		assertEquals("Operacion aceptada", SerClsInternacionalizacion.getMessage("MSG001", 3));
		assertEquals("Error desconocido", SerClsInternacionalizacion.getMessage("NOEXISTE", "/Idioma2"));
	}
}
