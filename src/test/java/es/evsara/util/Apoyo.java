package es.evsara.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Apoyo de los tests: carpeta conf/ del proyecto, salida estándar y keytool.
 */
public class Apoyo {

	/** Carpeta conf/ del proyecto (los tests trabajan en target/trabajo). */
	public static String conf() {
		// Falls back to the working directory when basedir is not set.
		return new File(System.getProperty("basedir", "."), "conf").getAbsolutePath();
	}

	/** Lista de carpetas de configuración, como la recorre SerClsBase. */
	public static String rutas(String... carpetas) {
		// Joined with the platform path separator, which is the form configFiles is read in.
		return String.join(File.pathSeparator, carpetas);
	}

	public interface Tarea {
		void ejecuta() throws Exception;
	}

	/** Ejecuta la tarea y devuelve lo que escribe en System.out. */
	public static String salida(Tarea tarea) throws Exception {
		PrintStream consola = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush, so everything printed reaches the buffer before it is read.
		System.setOut(new PrintStream(bytes, true));
		try {
			tarea.ejecuta();
		} finally {
			// Restored in finally, so a failing task never leaves System.out captured for later
			// tests.
			System.setOut(consola);
		}
		return bytes.toString();
	}

	/** Ejecuta keytool del JDK con los argumentos dados. */
	public static void keytool(String... argumentos) throws Exception {
		List<String> orden = new ArrayList<String>();
		// Uses the keytool of the running JRE, not one found on the PATH.
		orden.add(System.getProperty("java.home") + "/bin/keytool");
		orden.addAll(Arrays.asList(argumentos));
		// inheritIO shows keytool's messages in the test output, and keytool cannot block on an
		// unread pipe.
		Process p = new ProcessBuilder(orden).inheritIO().start();
		// A non-zero exit fails the test, and the message names the command.
		assertEquals("keytool " + orden, 0, p.waitFor());
	}

	/** Genera un par de claves RSA autofirmado para localhost en un almacén JKS. */
	public static void generaClave(File almacen, String alias, String password) throws Exception {
		keytool("-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", alias, "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "30", "-storetype", "JKS",
				"-keystore", almacen.getAbsolutePath(), "-storepass", password, "-keypass", password);
	}
}
