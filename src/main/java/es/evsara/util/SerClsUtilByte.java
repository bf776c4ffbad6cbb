package es.evsara.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Utilidades de conversión de arrays de bytes.
 */
public class SerClsUtilByte {

	/**
	 * Convierte un array de bytes en un String, un carácter por byte (ISO-8859-1).
	 */
	public static String Bytes2String(byte[] datos) {
		return new String(datos, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Convierte un String en un array de bytes, un byte por carácter (ISO-8859-1).
	 */
	public static byte[] String2Bytes(String cadena) {
		return cadena.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Codifica un array de bytes en Base64.
	 */
	public static String base64encode(byte[] datos) {
		return java.util.Base64.getEncoder().encodeToString(datos);
	}

	/**
	 * Lee el contenido de un fichero.
	 * @param nombreFichero Nombre del fichero
	 * @return Bytes del fichero
	 */
	public static byte[] getFileAsByteArray(String nombreFichero) throws Exception {
		return getFileAsByteArray(new File(nombreFichero));
	}

	/**
	 * Lee el contenido de un fichero.
	 * @param fichero Fichero
	 * @return Bytes del fichero
	 */
	public static byte[] getFileAsByteArray(File fichero) throws Exception {
		return Files.readAllBytes(fichero.toPath());
	}
}
