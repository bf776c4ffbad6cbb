/*
 * Prints a configured property and one message in two languages, writes a log line, then packs a
 * digit string and prints the packed length and its unpacked form.
 */
import es.evsara.util.SerClsInternacionalizacion;
import es.evsara.util.SerClsLog;
import es.evsara.util.SerClsUtilHexadecimal;
import es.evsara.util.SerClsXMLProperties;

/**
 * Ejemplo de uso de la librería sobre la carpeta de configuración (-DconfigFiles=conf).
 */
public class Ejemplo {
	public static void main(String[] args) {
		System.out.println("Idioma por defecto: " + SerClsXMLProperties.obtenerValorPropiedad("TPV_PC/DefaultLanguage"));
		// The second argument picks the language; the printed labels pair 1 with Spanish and 2
		// with Catalan.
		System.out.println("MSG002 en castellano: " + SerClsInternacionalizacion.getMessage("MSG002", 1));
		System.out.println("MSG002 en catalan: " + SerClsInternacionalizacion.getMessage("MSG002", 2));
		SerClsLog.getInstancia().traza("127.0.0.1", "8080", "230001", "0000", 3, "Ejemplo de traza");
		System.out.println("Linea de log escrita en target/");
		// Printing the unpacked value allows comparison with this sixteen-digit input.
		String empaquetado = SerClsUtilHexadecimal.empaquetar("4548810000000003");
		System.out.println("Empaquetado: " + empaquetado.length() + " bytes, desempaquetado: "
				+ SerClsUtilHexadecimal.desempaquetar(empaquetado));
	}
}
