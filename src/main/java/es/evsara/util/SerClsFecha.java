package es.evsara.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fecha y hora del momento en que se crea el objeto.
 */
public class SerClsFecha {
	private Date fecha = new Date();

	/**
	 * Da formato a la fecha.
	 * @param formato Patrón de SimpleDateFormat
	 * @return Fecha con el formato indicado
	 */
	public String toString(String formato) {
		return new SimpleDateFormat(formato).format(fecha);
	}
}
