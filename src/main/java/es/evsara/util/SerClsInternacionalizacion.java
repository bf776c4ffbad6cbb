package es.evsara.util;

import es.evsara.arq.SerClsBase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Clase que gestiona la internacionalización.
 */
public class SerClsInternacionalizacion {
	/** 
	 * Nombre del fichero de configuración de la internacionalización. 
	 */
	private static String INTERNACIONALIZATION_FILE_NAME="Internacionalizacion.xml";

	/**
	 * Fichero XML asociado al fichero de configuración de la
	 * internacionalización. 
	 */
	private static org.w3c.dom.Document doc_file = null;
	
	/**
	 * Constructor por defecto de la clase.
	 */
	public SerClsInternacionalizacion() {
	}

	/**
	 * Devuelve el documento XML correspondiente al fichero de configuración.
	 * Si el documento no está cargado, se carga. 
	 * 
	 * @return Documento XML correspondiente al fichero de configuración.
	 * @throws Exception Si hay algún error al cargar el documento XML.
	 */
	private static org.w3c.dom.Document getDocFile() throws Exception {
		// The document loads on first use. If loading throws, doc_file stays null and the next
		// call retries.
		if(null == doc_file)
			recargarPropiedades();
		return doc_file;
	}

	/**
	 * Devuelve el nombre del fichero de configuración de la 
	 * internacionalización.
	 * 
	 * @return Nombre del fichero de configuración de la internacionalización.
	 */
	public static String getInternationalizacionFileName() {
		return INTERNACIONALIZATION_FILE_NAME;
	}

	/**
	 * Establece un nuevo fichero de configuración de 
	 * internacionalización.
	 *
	 * @param InternationalizationFileName Nuevo nombre del fichero de 
	 * 		configuración de internacionalización.
	 */
	public static void setInternationalizacionFileName(String InternationalizationFileName) {
		INTERNACIONALIZATION_FILE_NAME = InternationalizationFileName;
		// Reload errors are swallowed, so the new name may not take effect and the old document
		// stays in use.
		try { recargarPropiedades(); }
		catch (Exception ex) {}
	}

	/**
	 * Carga el fichero de configuración de la internacionalización. 
	 * 
	 * @throws Exception Si hay algún error al cargar el documento XML. 
	 */
	public static void recargarPropiedades() throws Exception {
		String fichero = 
			SerClsXMLProperties.obtenerValorPropiedad("Internacionalizacion/fichero");
		// The configured Internacionalizacion/fichero property overrides any name passed to the
		// setter.
		if (null != fichero && !fichero.equals(getInternationalizacionFileName())) {
			INTERNACIONALIZATION_FILE_NAME = fichero;
		}
		// doc_file is assigned only after parsing succeeds, so a failed reload keeps the previous
		// document.
		doc_file = SerClsXMLUtils.parsearDocumento(
			new BufferedReader( new InputStreamReader(
            	SerClsBase.obtenerFicheroConfiguracion(getInternationalizacionFileName())
            )));

	}
	
	/**
	 * Devuelve el elemento principal del fichero de configuración.
	 * 
	 * @return Elemento principal del fichero de configuración.
	 * @throws Exception Si hay algún error al obtener el elemento 
	 * 		principal del fichero de configuración.
	 */
	private static org.w3c.dom.Element getRootElement() throws Exception {
		return getDocFile().getDocumentElement();
	}

	/**
	 * Obtiene el mensaje correspondiente al identificador 
	 * <code>element_name</code> en el idioma <code>idioma</code>. 
	 * 
	 * @param element_name Identificador del mensaje que se quiere obtener.
	 * @param idioma Idioma del mensaje que se quiere obtener.
	 * @return Mensaje correspondiente al identificador 
	 * 		<code>element_name</code> en el idioma <code>idioma</code>.
	 * 		Cadena vacía si no existe el mensaje.
	 */
	public static String getMessage(String element_name, int idioma) {
		try {
			org.w3c.dom.Element element = SerClsXMLUtils.dameElemento(getRootElement(), 
					element_name);
			if (null != element) {
				// A non-empty correspondencia redirects to another message id by recursion, so
				// alias chains must end and never loop back.
				String cod_mensaje = SerClsXMLUtils.dameValorEl(element, "correspondencia");
				if (null != cod_mensaje && !cod_mensaje.equals(""))
					return getMessage(cod_mensaje, idioma);
				// The requested language falls back to Idioma1. For example, idioma 3 reads
				// Idioma3 and uses Idioma1 only when Idioma3 is absent.
				String mensaje = SerClsXMLUtils.dameValorEl(element, "Idioma" + idioma);
				if (null != mensaje)
					return mensaje;
				else {
					mensaje = SerClsXMLUtils.dameValorEl(element, "Idioma1");
					if (null != mensaje) return mensaje;
					else return "";
				}
			}
			else {
				String defecto = "Defecto";
				// TPV-PCi must be tested before TPV-PC, because every name starting with TPV-PCi
				// also starts with TPV-PC and would otherwise get the wrong default.
				if (element_name.startsWith("TPV-PCi"))
					defecto = "TPV-PCi_Defecto";
				else if (element_name.startsWith("TPV-PC"))
					defecto = "TPV-PC_Defecto";
				else if (element_name.startsWith("CodAccion"))
					defecto = "CodAccion_Defecto";
				else
					defecto = "Defecto";
				// A missing id uses the default entry for its prefix. Correspondencia is not
				// followed here.
				element = SerClsXMLUtils.dameElemento(
						getRootElement(), defecto);
				if (null != element) {
					String mensaje = SerClsXMLUtils.dameValorEl(element, "Idioma" + idioma);
					if (null != mensaje) return mensaje;
					else {
						mensaje = SerClsXMLUtils.dameValorEl(element, "Idioma1");
						if (null != mensaje) return mensaje;
						else return "";
					}
				}		
			}
		}
		catch(Exception e) {}
		// Any exception ends here as an empty string, including a null element_name.
		return "";
	}

	/**
	 * Obtiene para el idioma por defecto el mensaje correspondiente al 
	 * identificador <code>element_name</code> en la ruta
	 * <code>ruta</code> 
	 * 
	 * @param element_name Identificador del mensaje que se quiere obtener.
	 * @param ruta Ruta del mensaje que se quiere obtener en el fichero de 
	 * 		configuración.
	 * @return Mensaje correspondiente al identificador 
	 * 		<code>element_name</code> en la ruta <code>ruta</code>.
	 * 		Cadena vacía si no existe el mensaje.
	 */
	public static String getMessage(String element_name, String ruta) {
		int idioma = 1;
		try {
			// The leading slash is dropped and the path is appended to element_name with no
			// separator, so "Err" and "/x" look up "Err" + "x".
			if(ruta.startsWith("/"))
				ruta = ruta.substring(1);
			String value = SerClsXMLUtils.dameValorEl(getRootElement(), 
				element_name + ruta);
			if(null != value)
				return value;
		}
		catch(Exception e) {}

		// The language is 1 unless TPV_PC/DefaultLanguage parses as an integer. An absent or
		// non-numeric value is ignored.
		try {
			idioma = Integer.parseInt(SerClsXMLProperties.
					obtenerValorPropiedad("TPV_PC/DefaultLanguage"));
		}
		catch(NumberFormatException nfe) {}

		return getMessage(element_name,idioma);
	}

	/**
	 * Cambia el valor de la propiedad <code>element_name</code> por
	 * <code>new_value</code>
	 * 
	 * @param element_name Identificador de la propiedad a modificar.
	 * @param new_value Nuevo valor de la propiedad.
	 * @return Valor de la propiedad antes de ser modificada.
	 * 		<code>null</code> si la propiedad no existe.
	 */
	public static String cambiarValorPropiedad(String element_name,
			String new_value) {
		try {
			return SerClsXMLUtils.cambiaValorEl(getRootElement(), 
				element_name, new_value);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Obtiene para cada idioma el mensaje correspondiente al id 
	 * <code>element_name</code>.
	 * 
	 * @param element_name Identificador del mensaje que se quiere obtener.
	 * 
	 * @return Mensaje correspondiente al id <code>element_name</code>
	 * 		en cada idioma.
	 */
	public static String[] obtenerValoresPropiedad(String element_name) {
		Vector v = new Vector();
		try {
			SerClsXMLUtils.dameListaValores(getRootElement(),element_name,v);
			// Returns null on error, not an empty array.
			return (String[])v.toArray(new String[0]);	
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Devuelve el texto XML con la información de contexto. 
	 * 
	 * @return Texto XML correspondiente con la información de
	 * 		contexto o el texto &quot;vacio&quot; en caso de fallo.
	 */
	public static String dameTextoXML() {
		try{
			return SerClsXMLUtils.dameTextoXml(getRootElement());
		}
		catch(Exception ex) {
			// Callers must treat "vacio" as the failure marker.
			return "vacio";
		}
	}
}
