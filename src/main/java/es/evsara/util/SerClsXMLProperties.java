package es.evsara.util;

import es.evsara.arq.SerClsBase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Process-wide static cache of one XML properties document, parsed on first use.
 */
public class SerClsXMLProperties {
	private static String PROPERTIES_FILE_NAME = "PropiedadesGenerales.xml";
	private static Document configuracion = null;
	
	/**
	 * Obtenemos la configuracion e inicializamos
	 * @return Documento de configuración
	 * @throws java.lang.Exception
	 */
	private static Document getConfiguracion()
		throws java.lang.Exception {
		// Lazy and not synchronized, so concurrent first calls may each parse the file.
		if (configuracion == null) recargarPropiedades();
		return configuracion;
	}

	
	/**
	 * Obtenemos el nombre del fichero de propiedades que va a parsear el objeto (su nombre)
	 * @return Nombre del fichero de propiedades
	 */
	public static String getPropertiesFileName(){
		return PROPERTIES_FILE_NAME;
	}
	
	/**
	 * Asignamos un nombre alternativo para las propiedades.
	 * @param PropertiesFileName nombre para las propiedades
	 */
	public static void setPropertiesFileName(String PropertiesFileName){
		// Affects only later loads. An already loaded document stays until recargarPropiedades is
		// called.
		SerClsXMLProperties.PROPERTIES_FILE_NAME = PropertiesFileName;
	}

	/**
	 * Método que recargará desde un fichero las propiedades y los orígenes
	 * @throws java.lang.Exception
	 */
	public static void recargarPropiedades()
		throws java.lang.Exception{
		// Se carga el documento de objetos de configuración por defecto
		configuracion = SerClsXMLUtils.parsearDocumento(new BufferedReader(new InputStreamReader(SerClsBase.obtenerFicheroConfiguracion(getPropertiesFileName()))));
		
		// Reached only after a successful parse. A parse failure throws earlier and leaves the
		// previous document in place.
		SerClsDebug.cambioFichero();
	}

	/**
	 * Obtenemos el nodo padre del documento de propiedades 
	 * @return Elemento padre
	 * @throws java.lang.Exception
	 */
	protected static Element getRootElement()
		throws java.lang.Exception {
		return getConfiguracion().getDocumentElement();
	}

	/**
	 * Obteniendo el valor de una propiedad
	 * @param element_name Nombre de la propiedad
	 * @return Valor de la propiedad
	 */
	public static String obtenerValorPropiedad(String element_name){
		try{
			// Any exception, including a failed load, is printed and returned as null.
			return SerClsXMLUtils.dameValorEl(getRootElement(), element_name);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Modificamos el valor de una propiedad por otro
	 * @param element_name Nombre de la propiedad
	 * @param new_value Nuevo valor de la propiedad
	 * @return nuevo valor de la propiedad
	 */
	public static String cambiarValorPropiedad(String element_name, String new_value){
		try{
			// A later recargarPropiedades replaces the cached document with a fresh parse of the
			// file.
			return SerClsXMLUtils.cambiaValorEl(getRootElement(), element_name, new_value);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	
	
	/** Obtenemos un vector de valores de una propiedad
	 * @param element_name Nombre del parámetro a obtener
	 * @return Vector de valores
	 */
	public static Vector obtenerValoresPropiedad(String element_name){
		// Never returns null. On failure the vector keeps whatever was added before the exception,
		// which may be nothing.
		Vector v = new Vector();
		try{
			SerClsXMLUtils.dameListaValores(getRootElement(), element_name, v);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Obtener texto XML de todo el documento
	 * @return Texto del documento XML
	 */
	public static String dameTextoXML(){
		try{
			return SerClsXMLUtils.dameTextoXml(getRootElement());
		}
		catch(Exception e){
			// Any failure returns the literal "vacio" instead of throwing or returning null.
			return "vacio";
		}
	}
	
}
