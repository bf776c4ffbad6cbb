/*
 * Tests SerClsBase through a bare subclass: finding configuration files across a list of folders,
 * printing debug traces up to a configured level or a per-package system property, adding
 * per-thread properties to error traces, and looking up texts by language code. The trace tests
 * capture System.out with Apoyo.salida and search the captured text.
 */
package es.evsara.arq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import es.evsara.util.Apoyo;

public class SerClsBaseTest {

	static class Objeto extends SerClsBase {
	}

	@Before
	public void configura() {
		// The first folder does not exist, so each lookup must skip it and fall through to conf/.
		// This runs before every test, so each one starts from the same list.
		System.setProperty("configFiles", Apoyo.rutas("/no/existe", Apoyo.conf()));
	}

	@Test
	public void buscaFicherosEnLaListaDeCarpetas() throws Exception {
		assertNotNull(SerClsBase.obtenerFicheroConfiguracion("TextosES.properties"));
		assertNull(SerClsBase.obtenerFicheroConfiguracion("NoExiste.xml"));
		System.setProperty("dirTrabajo", Apoyo.conf());
		assertNotNull(SerClsBase.obtenerFicheroRecurso("Internacionalizacion.xml"));
	}

	@Test
	public void trazaHastaElNivelConfigurado() throws Exception {
		final Objeto o = new Objeto();
		String s = Apoyo.salida(() -> {
			o.Debug("visible", 4);
			o.Debug("oculta", 5);
		});
		// Level 4 is printed and level 5 is not, so the threshold read from conf/ must let 4
		// through and stop 5 for both assertions to hold.
		assertTrue(s, s.contains("DEBUG : evsara <l n=4></l> visible"));
		assertFalse(s, s.contains("oculta"));
	}

	@Test
	public void nivelDeTrazaPorPaquete() throws Exception {
		final Objeto o = new Objeto();
		// A system property named after the package sets the level. With it at 0, a level-9
		// message is still printed, and the expected text shows n=0, not 9. The finally block
		// clears the property so that the other tests keep the configured level.
		System.setProperty("es.evsara.arq.debug", "0");
		try {
			assertTrue(Apoyo.salida(() -> o.Debug("forzada", 9)).contains("<l n=0></l> forzada"));
		} finally {
			System.clearProperty("es.evsara.arq.debug");
		}
	}

	@Test
	public void propiedadesDeTrazaDelHilo() throws Exception {
		final Objeto o = new Objeto();
		SerClsBase.anadePropiedadATraza("idTrans", "T1");
		String con = Apoyo.salida(() -> o.escribeTrazaError("fallo"));
		SerClsBase.eliminaPropiedadDeTraza("idTrans");
		String sin = Apoyo.salida(() -> o.escribeTrazaError("fallo"));
		assertTrue(con, con.contains("<idTrans>T1</idTrans>"));
		assertFalse(sin, sin.contains("idTrans"));
	}

	@Test
	public void textosEnCastellanoYCatalan() {
		Objeto o = new Objeto();
		assertEquals("Bienvenido", o.obtenerTexto("0", "bienvenida"));
		assertEquals("Benvingut", o.obtenerTexto("1", "bienvenida"));
	}
}
