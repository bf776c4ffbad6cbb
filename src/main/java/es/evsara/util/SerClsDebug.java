package es.evsara.util;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Salida de las trazas (System.out) según la propiedad general Debug/fichero.
 */
public class SerClsDebug {
	private static final PrintStream CONSOLA = System.out;
	private static PrintStream fichero = null;

	/**
	 * Dirige System.out al fichero de la propiedad general Debug/fichero,
	 * añadiendo al final, o a la consola si la propiedad no está.
	 * Cierra el fichero abierto anteriormente.
	 */
	public static synchronized void cambioFichero() throws Exception {
		String nombre = SerClsXMLProperties.obtenerValorPropiedad("Debug/fichero");
		PrintStream anterior = fichero;
		fichero = (nombre == null) ? null : new PrintStream(new FileOutputStream(nombre, true), true);
		System.setOut(fichero == null ? CONSOLA : fichero);
		if (anterior != null) {
			anterior.close();
		}
	}
}
