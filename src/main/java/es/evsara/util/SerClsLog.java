/*
 * Writes timestamped, column-aligned trace lines to a log file that is replaced by a new one after
 * a configured number of minutes. The constructor loads level, rotation minutes, directory and
 * file-name pattern from ConfiguracionLog.xml, and getInstancia lazily creates one shared
 * instance. Each traza call at or above the configured level first runs cambioFichero, which may
 * close the current writer and open a new one, then formats and prints the line.
 */
package es.evsara.util;

import es.evsara.arq.SerClsBase;

import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.w3c.dom.Document;

public class SerClsLog {
	private static final String FICHERO_CONFIGURACION_LOG = "ConfiguracionLog.xml";
	
	private String aplicacion = "";
	
	private int nivel = 0;
	/**
	 * Defaults to one day (1440 minutes) and keeps that value if the configuration cannot be read.
	 */
	private int minutosFichero = 24*60;
	/**
	 * Time the current file was opened; zero forces cambioFichero to open a file.
	 */
	private long milisegundos = 0;
	
	private String directorio = "";			
	private String nombreFichero = "";
	
	private PrintWriter salida = null;
	
	private static SerClsLog instancia = null;
	
	/**
	 * Constructor por defecto de la clase.
	 */
	public SerClsLog() {
		cargaConfiguracion();
	}
	
	public static synchronized SerClsLog getInstancia() {
		if(instancia==null) {
			instancia=new SerClsLog();
		}
		return instancia;
	}
	
	private void cambioFichero() {
		try {
			long milisegundosActual = System.currentTimeMillis();
			// With the default 1440 minutes the period is 86,400,000 ms, counted from when the
			// file was opened.
			long milisegundosMargen = this.minutosFichero*60*1000;
			
			// Abre un fichero nuevo si no hay ninguno abierto o si ha pasado el periodo configurado
			if((salida==null)||(this.milisegundos==0)||((this.milisegundos + milisegundosMargen)<milisegundosActual)) {
				if(this.salida!=null) {
					this.salida.close();
				}
				SerClsFecha fecha = new SerClsFecha();
				String nombreFicheroAux = directorio + fecha.toString(nombreFichero) + ".log";
				// Appends to an existing file of the same name, and autoflush writes each println
				// straight to disk.
				this.salida = new PrintWriter(new FileWriter(nombreFicheroAux, true), true);
				this.milisegundos = milisegundosActual;
			}
		}
		catch(Exception e) {
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * Carga la configuración del log.
	 */
	public void cargaConfiguracion() {
		try {
			InputStream is = SerClsBase.obtenerFicheroConfiguracion(FICHERO_CONFIGURACION_LOG);
			Document domAux = SerClsDOMUtils.parsearDocumento(new InputStreamReader(is));
			aplicacion = SerClsDOMUtils.dameValorEl(domAux.getDocumentElement(), "log/aplicacion");
			// If parsing fails here, the remaining fields keep their defaults because the
			// exception skips their assignments.
			nivel = Integer.parseInt(SerClsDOMUtils.dameValorEl(domAux.getDocumentElement(), "log/nivel"));
			minutosFichero = Integer.parseInt(SerClsDOMUtils.dameValorEl(domAux.getDocumentElement(), "log/minutosFichero"));
			directorio = SerClsDOMUtils.dameValorEl(domAux.getDocumentElement(), "log/directorio");
			nombreFichero = SerClsDOMUtils.dameValorEl(domAux.getDocumentElement(), "log/nombreFichero");
		}
		catch(Exception e) {
			e.printStackTrace(System.err);
		}
	}
	
	public void traza( String ip, String puerto, String ciers, String codigoError, int gravedad, String mensaje ) {
		// With nivel 3, a gravedad of 3 is written and 2 is skipped; the default nivel 0 lets
		// every non-negative gravedad through.
		if(gravedad>=this.nivel) {
			cambioFichero();
			if(ip==null) ip = "";
			if(puerto==null) puerto = "";
			if(ciers==null) ciers = "";
			if(codigoError==null) codigoError = "0000";
			if(mensaje==null) mensaje = ""; 
			SerClsFecha ahora = new SerClsFecha();
			String cadena = ahora.toString("HH:mm:ss.S  ");
			cadena +=SerClsRellenar.rellenaDerchaConSta(ip, " ", 18); 
			cadena +=SerClsRellenar.rellenaDerchaConSta(puerto, " ", 6);
			cadena +=SerClsRellenar.rellenaDerchaConSta(ciers, " ", 7);
			cadena +=SerClsRellenar.rellenaDerchaConSta(codigoError, " ", 6);
			cadena +=mensaje;
			// If no file could be opened, the line is silently dropped.
			if(salida!=null) salida.println(cadena);
		}
		
	}
	
	/**
	 * Método main para probar la clase.
	 * 
	 * @param args Parámetros de entrada del programa.
	 */
	public static void main(String[] args) {
		try {
			int contador = 1;
			while(true) {
				SerClsLog.getInstancia().traza("1.1.1.1", "80", "230001", "203", 3, "Iteración " + String.valueOf(contador));
				System.out.println("Iteración: " + String.valueOf(contador));
				Thread.sleep(5000);
				contador++;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace(System.err);
		}

	}

}
