/*
 * Tests the static property store read from the directory named by the configFiles system
 * property: lookups by slash path, in-memory changes, multi-valued keys, XML output, and reloads
 * that drop changes. The second test checks that a Debug/fichero entry redirects System.out to
 * that file, and that reloading without it puts the console back.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerClsXMLPropertiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void leeCambiaListaYRecarga() throws Exception {
		// Set before reloading, so the store reads the test configuration directory.
		System.setProperty("configFiles", Apoyo.conf());
		SerClsXMLProperties.recargarPropiedades();
		assertEquals("1", SerClsXMLProperties.obtenerValorPropiedad("TPV_PC/DefaultLanguage"));
		// The call returns the new value, 2, not the old one.
		assertEquals("2", SerClsXMLProperties.cambiarValorPropiedad("TPV_PC/DefaultLanguage", "2"));
		assertEquals("2", SerClsXMLProperties.obtenerValorPropiedad("TPV_PC/DefaultLanguage"));
		assertEquals(Arrays.asList("Internacionalizacion.xml"), SerClsXMLProperties.obtenerValoresPropiedad("fichero"));
		assertTrue(SerClsXMLProperties.dameTextoXML().contains("<DefaultLanguage>2</DefaultLanguage>"));
		// Reloading rereads the files, so the in-memory change to 2 is lost and the value is 1
		// again.
		SerClsXMLProperties.recargarPropiedades();
		assertEquals("1", SerClsXMLProperties.obtenerValorPropiedad("TPV_PC/DefaultLanguage"));
	}

	@Test
	public void recargarLlevaLasTrazasAlFicheroDeDebug() throws Exception {
		File propiedades = tmp.newFile("PropiedadesGenerales.xml");
		File traza = new File(tmp.getRoot(), "traza.txt");
		Files.write(propiedades.toPath(), ("<p><Debug><fichero>" + traza + "</fichero></Debug></p>").getBytes());
		System.setProperty("configFiles", tmp.getRoot().getAbsolutePath());
		// Keeps the console stream to check that it is restored after the second reload.
		PrintStream consola = System.out;
		SerClsXMLProperties.recargarPropiedades();
		// Printed while the redirect is active, so it lands in traza.txt instead of on the
		// console.
		System.out.println("al fichero");
		// Rewrites the file without the Debug entry, so the next reload should end the redirect.
		Files.write(propiedades.toPath(), "<p/>".getBytes());
		SerClsXMLProperties.recargarPropiedades();
		assertSame(consola, System.out);
		assertEquals("al fichero", Files.readAllLines(traza.toPath()).get(0));
	}
}
