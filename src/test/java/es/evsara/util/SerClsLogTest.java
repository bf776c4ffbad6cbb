/*
 * Tests SerClsLog by writing its configuration file into a temporary folder placed first in
 * configFiles, then reading back the log files it creates. The helper sets the rotation period in
 * minutes and a date pattern for the file name, and the test compares that name against the same
 * pattern formatted by SerClsFecha.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerClsLogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SerClsLog log(int minutos, String nombre) throws Exception {
		String dir = tmp.getRoot().getAbsolutePath();
		// The configured level is 3. The directory value ends with a slash and the log file is
		// created inside the temporary folder.
		Files.write(new File(dir, "ConfiguracionLog.xml").toPath(), ("<c><log><aplicacion>t</aplicacion><nivel>3</nivel>"
				+ "<minutosFichero>" + minutos + "</minutosFichero><directorio>" + dir + "/</directorio>"
				+ "<nombreFichero>" + nombre + "</nombreFichero></log></c>").getBytes());
		System.setProperty("configFiles", Apoyo.rutas(dir, Apoyo.conf()));
		return new SerClsLog();
	}

	@Test
	public void lineaDeAnchoFijoDesdeElNivel() throws Exception {
		SerClsLog log = log(60, "'app'-yyyy");
		log.traza("127.0.0.1", "80", "230001", "203", 3, "aceptada");
		log.traza("127.0.0.1", "80", "230001", "204", 2, "descartada");
		// The level-4 call with null fields writes no line, so only two lines are expected. The
		// level-2 line is expected to end in 31 spaces, 0000 and two spaces, with neither 204 nor
		// its text.
		log.traza(null, null, null, null, 4, null);
		List<String> lineas = Files.readAllLines(new File(tmp.getRoot(), "app-" + new SerClsFecha().toString("yyyy") + ".log").toPath());
		assertEquals(2, lineas.size());
		assertTrue(lineas.get(0), lineas.get(0).matches("\\d\\d:\\d\\d:\\d\\d\\.\\d+  127\\.0\\.0\\.1 {9}80 {4}230001 203   aceptada"));
		assertTrue(lineas.get(1), lineas.get(1).endsWith("  " + SerClsRellenar.rellenaDerchaConSta("", " ", 31) + "0000  "));
	}

	@Test
	public void sinDirectorioLaTrazaNoFalla() throws Exception {
		// The name points into a subfolder that does not exist. traza must not throw, and only the
		// configuration file remains in the folder.
		log(60, "'falta/app'").traza("h", "1", "1", "1", 3, "perdida");
		assertEquals(1, tmp.getRoot().list().length);
	}

	@Test
	public void ficheroNuevoAlCumplirseElPeriodo() throws Exception {
		SerClsLog log = log(0, "'app'-HHmmssSSS");
		log.traza("h", "1", "1", "1", 3, "uno");
		Thread.sleep(20);
		log.traza("h", "1", "1", "1", 3, "dos");
		// With zero minutes and 20 ms between the calls, the millisecond pattern gives two file
		// names; with the configuration file, that makes three entries.
		assertEquals(3, tmp.getRoot().list().length);
	}
}
