package es.evsara.util;

/**
 * Utilidades de relleno de cadenas.
 */
public class SerClsRellenar {

	/**
	 * Rellena la cadena por la derecha hasta la longitud indicada.
	 * @param cadena Cadena a rellenar
	 * @param relleno Cadena de relleno
	 * @param longitud Longitud final; una cadena más larga se devuelve tal cual
	 * @return Cadena rellenada
	 */
	public static String rellenaDerchaConSta(String cadena, String relleno, int longitud) {
		StringBuffer sb = new StringBuffer(cadena);
		while (sb.length() < longitud) {
			sb.append(relleno);
		}
		return sb.toString();
	}
}
