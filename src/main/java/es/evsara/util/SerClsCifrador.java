package es.evsara.util;

/**
 * Utilidades de codificación.
 */
public class SerClsCifrador {

	/**
	 * Codifica un array de bytes en Base64.
	 */
	public static String codificarBASE64(byte[] datos) {
		return SerClsUtilByte.base64encode(datos);
	}
}
