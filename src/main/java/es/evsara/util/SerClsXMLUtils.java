/*
 * Static helpers that parse XML text into DOM documents, with or without XML Schema validation,
 * walk and edit those trees with slash-separated tag paths, copy elements between trees and
 * serialize elements back to bytes or text. Parsing borrows a pooled Xerces DOMParser and
 * serialization a pooled XMLSerializer, and every borrowed object is handed back on both the
 * normal and the exception path. The parser pool keeps its state in static fields, so the fresh
 * pool object made on each call still shares parsers with other calls. Path helpers split the path
 * on '/' and at each step take the first element of that name anywhere below the current one, not
 * only among direct children, so 'a/b' on <r><x><a><b/></a></x></r> still reaches b.
 */
package es.evsara.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Clase con utilidades para elementos XML
 */
public class SerClsXMLUtils {
	
	/**
	 * Validates against a schema with no target namespace, because the null namespace sends
	 * sSchemaURL to the noNamespaceSchemaLocation branch.
	 */
	public static Document validateXMLWithSchema(Reader objXMLReader, String sSchemaURL , ErrorHandler 
			xmlErrorHandler) throws Exception {       
		return validateXMLWithSchema(objXMLReader,sSchemaURL,null,xmlErrorHandler);
	}
		
	/**
	 * With a namespace, the namespace and URL are joined into the external-schemaLocation value,
	 * e.g. urn:x and a.xsd give "urn:x a.xsd", and namespace processing is on; otherwise the URL
	 * is the no-namespace location and namespace processing is off. Validation errors go to
	 * xmlErrorHandler, and exceptions from parse propagate after the parser is released.
	 */
	public static Document validateXMLWithSchema(Reader objXMLReader,
				String sSchemaURL, String sSchemaNameSpace, 
				ErrorHandler xmlErrorHandler) throws Exception {
		XMLDOMParserPool objPool = new XMLDOMParserPoolImpl();
		SerIntXMLDomParser serParser = objPool.getParser(); 
		Document doc = null;
		try { 
			DOMParser parser = serParser.getXmlParser();
			// Every feature is set on each call because the pooled parser may still carry the
			// settings of an earlier parsearDocumento call.
			parser.setFeature ("http://xml.org/sax/features/validation", true);
			parser.setFeature ("http://apache.org/xml/features/validation/schema", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
			// No se resuelven entidades externas
			parser.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
			if( sSchemaNameSpace != null ) {
				String schemaLocation = sSchemaNameSpace + " " + sSchemaURL;
				parser.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", schemaLocation);
				parser.setFeature ("http://xml.org/sax/features/namespaces", true); 
			} else {
				parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
					sSchemaURL);
				parser.setFeature ("http://xml.org/sax/features/namespaces", false);				
			}
			parser.setErrorHandler(xmlErrorHandler);
			parser.parse(new InputSource(objXMLReader));
			// The tree is taken before the parser goes back to the pool, since the next borrower's
			// parse will replace it.
			doc = parser.getDocument();
			// The handler is cleared before release so a later borrower of this parser does not
			// report to this caller's handler.
			parser.setErrorHandler(null);
			objPool.releaseParser(serParser);
			
			return doc;			
		} catch(Exception err) {
			if(serParser!= null) {
				objPool.releaseParser(serParser);	
			}
			throw err;
		}               	
	}
	
	/**
	 * A null string fails with NullPointerException in the StringReader constructor.
	 */
	public static Document parsearDocumentoFromString( String sXML ) throws Exception {
		return parsearDocumento( new StringReader(sXML) );
	}
	
	/**
	 * Parses without DTD or schema validation and without namespace processing, so a prefixed name
	 * such as x:a stays a plain tag name; the features are reset because the pooled parser may
	 * come from a validating call.
	 */
	public static Document parsearDocumento(Reader input) throws Exception {
		XMLDOMParserPool objPool = new XMLDOMParserPoolImpl();
		SerIntXMLDomParser serParser = objPool.getParser(); 
		Document doc = null;
		try { 
			DOMParser parser = serParser.getXmlParser();
			parser.setFeature ("http://xml.org/sax/features/validation", false);
			parser.setFeature ("http://xml.org/sax/features/namespaces", false);
			parser.setFeature ("http://apache.org/xml/features/validation/schema", false);
			parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", false);			
			// No se resuelven entidades externas
			parser.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
			// With no handler, well-formedness errors surface as the exception thrown by parse.
			parser.setErrorHandler(null);
			parser.parse(new InputSource(input));
			doc = parser.getDocument();			
			objPool.releaseParser(serParser);			
			return doc;			
		} catch(Exception err) {			
			if(serParser!= null) {
				objPool.releaseParser(serParser);	
			}
			throw err;
		}     		
	}

	
	/**
	 * Parses xml_to_add into its own document and copies its root under el through the Element
	 * overload; a parse or copy failure is printed and yields null.
	 */
	public static Element addElement(Element el, String xml_to_add)
	{
		try
		{
			return (addElement(el, parsearDocumento(new StringReader(xml_to_add)).getDocumentElement()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Copies element_to_add under el as new elements: a new element with the same tag and
	 * first-child value is appended, each child element is copied into it recursively, then the
	 * attributes are set on it. Only names and values are read, so the source may belong to
	 * another document; the result is el, not the copy.
	 */
	public static Element addElement(Element el, Element element_to_add)
	{
		try
		{
			String nombre = element_to_add.getTagName();
			// Only the first child's node value is copied, so when the first child is an element
			// the copy gets no text.
			String valor = dameValorEl(element_to_add);
			
			NodeList nl = element_to_add.getChildNodes();
			NamedNodeMap attrs = element_to_add.getAttributes();
			// From here the variable points at the new copy, while nl and attrs still refer to the
			// source element.
			element_to_add = insertaRutaElementoValor(el, nombre, valor);
			Element el_aux = null;
			for(int i = 0; i < nl.getLength(); i++)
			{
				if(nl.item(i) instanceof Element)
				{
					el_aux = (Element)nl.item(i);	
					addElement(element_to_add, el_aux);				
				}
			}
		
			Attr atributo = null;
			for(int i = 0; i < attrs.getLength(); i++)
			{
				atributo = (Attr)attrs.item(i);
				element_to_add.setAttribute(atributo.getName(), atributo.getValue());
			}
		
			return el;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Returns the first child's node value: the text of a text or CDATA child, and null for an
	 * element child or for an element without children.
	 */
	public static String dameValorEl(Element e)
	{
		if((e != null) && (e.getFirstChild() != null))
			return e.getFirstChild().getNodeValue();
		else
			return null;
	}
	
	/**
	 * Follows the slash path from e, taking the first descendant of each name, and returns the
	 * first-child value of the element reached; a missing step yields null. StringTokenizer skips
	 * empty segments, so "a//b" and "/a/b" act like "a/b", and an empty path returns e's own
	 * value.
	 */
	public static String dameValorEl(Element e, String nombreEl)
	{
		String v;
		try
		{
			StringTokenizer stk = new StringTokenizer(nombreEl, "/");
			NodeList nl = null;
			while ((e != null)&&(stk.hasMoreElements()))
			{
				nl=e.getElementsByTagName((String)stk.nextElement());
				if ((nl!=null) && (nl.getLength()>=1))
					e = (Element)nl.item(0);
				else
					e = null;
			}
			v = dameValorEl(e);
		}
		catch(NoSuchElementException ex)
		{
			v = null;
		}
		return v;
	}
	
	/**
	 * Walks the path in the same way as dameValorEl but returns the element reached, or null when
	 * any step has no match.
	 */
	public static Element dameElemento(Element element, String nombreEl)
	{
		try
		{
			Element e = element;
			StringTokenizer stk = new StringTokenizer(nombreEl, "/");
			NodeList nl = null;
			while ((e != null)&&(stk.hasMoreElements()))
			{
				nl=e.getElementsByTagName((String)stk.nextElement());
				if ((nl!=null) && (nl.getLength()>=1))
					e = (Element)nl.item(0);
				else
					e = null;
			}
			return e;
		}
		catch(NoSuchElementException ex)
		{
			return null;
		}		
	}
	
	/**
	 * Walks the path like dameElemento and replaces the text of the element found; returns value,
	 * or null when the path does not match.
	 */
	public static String cambiaValorEl(Element e, String nombreEl, String value)
	{
		try
		{
			StringTokenizer stk = new StringTokenizer(nombreEl, "/");
			NodeList nl = null;
			while ((e != null)&&(stk.hasMoreElements()))
			{
				nl=e.getElementsByTagName((String)stk.nextElement());
				if ((nl!=null) && (nl.getLength()>=1))
					e = (Element)nl.item(0);
				else
					e = null;
			}
			return cambiaValorEl(e, value);
		}
		catch(NoSuchElementException ex)
		{
			return null;
		}
	}
	
	public static String cambiaValorEl(Element e, String value)
	{
		try
		{
			if(e != null)
			{
				// setTextContent removes every child of e, child elements included, and leaves a
				// single text node; a null value leaves e empty.
				e.setTextContent(value);
				return value;
			}
			else
				return null;
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * Appends to v, in document order, the first-child values of the elements the path reaches,
	 * splitting at the first '/': for "a/b" each descendant a is searched for descendants b. If
	 * elements named a nest, a b below both is visited once per enclosing a, and its value is
	 * added each time.
	 */
	public static void dameListaValores (Element e, String nombreEl, Vector v)
	{
		try
		{
			if(v == null)
				v = new Vector();
			
			NodeList nl = null;
			String valor;
			int posicion = nombreEl.indexOf('/');
			if(posicion == -1)
			{
				nl=e.getElementsByTagName(nombreEl);
				for(int indice = 0; indice < nl.getLength(); indice++)
				{
					valor = dameValorEl((Element)nl.item(indice));
					// Elements without text or with empty text are skipped, so only non-empty
					// strings are added.
					if(valor != null && (!valor.equals("")))
						v.addElement(valor);
				}
			}
			else
			{
				nl=e.getElementsByTagName(nombreEl.substring(0, posicion));
				for(int indice = 0; indice < nl.getLength(); indice++)
					dameListaValores((Element)nl.item(indice), nombreEl.substring(posicion+1), v);
			}
		}
		catch(NoSuchElementException ex)
		{
			
		}
	}
	
	/**
	 * Returns the element at the end of the slash path, following first matches, or null when a
	 * step has no match.
	 */
	public static Element buscaHijo(Element e, String nombreHijo) {
		Element eAux = e;
		try  {
			StringTokenizer stk = new StringTokenizer(nombreHijo, "/");
			NodeList nl = null;
			while ((eAux != null)&&(stk.hasMoreElements()))  {
				nl=eAux.getElementsByTagName((String)stk.nextElement());

				if ((nl!=null) && (nl.getLength()>=1))
					eAux = (Element)nl.item(0);
				else
						eAux = null;
			}
		}
		catch(NoSuchElementException ex) {
			eAux = null;
		}
		return eAux;
	}
	
	/**
	 * Works like dameListaValores but appends the matched elements themselves to v, including
	 * those without text.
	 */
	public static void buscaListaHijos (Element e, String nombreEl, Vector v)
	{
		try
		{
			if(v == null)
				v = new Vector();
			
			NodeList nl = null;
			int posicion = nombreEl.indexOf('/');
			if(posicion == -1)
			{
				nl=e.getElementsByTagName(nombreEl);
				for(int indice = 0; indice < nl.getLength(); indice++)
					v.addElement(nl.item(indice));
			}
			else
			{
				nl=e.getElementsByTagName(nombreEl.substring(0, posicion));
				for(int indice = 0; indice < nl.getLength(); indice++)
					buscaListaHijos((Element)nl.item(indice), nombreEl.substring(posicion+1), v);
			}
		}
		catch(NoSuchElementException ex)
		{
			
		}
	}
	
	/**
	 * Creates the element in e's owner document and appends it as e's last child, so a new element
	 * is added even when one of that name exists; a null name gives null.
	 */
	public static Element ponHijo(Element e, String nombreHijo) {
		Element nuevoE = null;
		if (nombreHijo!=null) {
			nuevoE=e.getOwnerDocument().createElement(nombreHijo);
			nuevoE = (Element)e.appendChild(nuevoE);
		}
		return nuevoE;
	}
	
	/**
	 * Detaches the element found at the path from its own parent, which may lie deeper than the
	 * previous step because matches come from any depth; the removed element is returned and is
	 * still owned by the same document.
	 */
	public static Element quitaHijo(Element e, String nombreHijo)
	{
		Element eAux = e;
		try
		{
			StringTokenizer stk = new StringTokenizer(nombreHijo, "/");
			NodeList nl = null;
			while ((eAux != null)&&(stk.hasMoreElements()))
			{
				nl=eAux.getElementsByTagName((String)stk.nextElement());
				if ((nl!=null) && (nl.getLength()>=1))
					eAux = (Element)nl.item(0);
				else
					eAux = null;
			}
			return (eAux==null) ? null : (Element)eAux.getParentNode().removeChild(eAux);
		}
		catch(NoSuchElementException ex)
		{
			return null;
		}
	}
	
	
	
	/**
	 * True only when every step of the path matches; a null element or path gives false, and an
	 * empty path gives true.
	 */
	public static boolean existeElemento(Element e, String nombre_elemento)
	{
		StringTokenizer stk;
		String name;
		NodeList nl;
		
		if(nombre_elemento == null)
			return(false);
		
		if(e == null)
			return(false);
		
		try
		{
			stk = new StringTokenizer(nombre_elemento, "/");
			nl = null;
			while((e != null)&&(stk.hasMoreElements()))
			{
				name = (String)stk.nextElement();
				
				nl = e.getElementsByTagName(name);
			
				if ((nl!=null) && (nl.getLength()>=1))
					e = (Element)nl.item(0);
				else
					return false;
			}
			if(e != null)
				return(true);
			else
				return(false);
		}
		catch(NoSuchElementException ex)
		{
			return(false);
		}
	}
	
	/**
	 * Removes the element found at the path from the element in which the last step was searched,
	 * and returns it; null inputs or a step with no match give null.
	 */
	public static Element eliminaElemento(Element e, String nombre_elemento)
	{
		StringTokenizer stk;
		String name;
		Element eAux;
		Element hijoEliminado;
		NodeList nl;
		
		if(nombre_elemento == null)
			return(null);
		
		if(e == null)
			return(null);
		
		hijoEliminado = null;
		try
		{
			eAux = e;
			stk = new StringTokenizer(nombre_elemento, "/");
			nl = null;
			while((eAux != null)&&(stk.hasMoreElements()))
			{
				name = (String)stk.nextElement();
				nl=eAux.getElementsByTagName(name);
			
				if ((nl!=null) && (nl.getLength()>=1))
				{
					e = eAux;
					eAux = (Element)nl.item(0);
				}
				else
					return null;
			}
			hijoEliminado = (Element)e.removeChild(eAux);
		
			return hijoEliminado;
		}
		catch(NoSuchElementException ex)
		{
			hijoEliminado = null;
			return(hijoEliminado);
		}
	}

	/**
	 * Builds a copy of e under the name new_name. It parses a one-element document from
	 * "<new_name></new_name>", deep-imports each direct child element of e into it, and returns a
	 * deep clone. The clone is owned by that new document, so it must be imported or adopted
	 * before it goes into e's tree. Text directly under e and e's attributes are not copied, and
	 * if e has no child elements the result is null.
	 */
	public static Element clonaNodoConNombre(Element e, String new_name)
	{
		try
		{
			Element new_node = parsearDocumento(new StringReader("<"+new_name+"></"+new_name+">")).getDocumentElement();
			NodeList nl = e.getElementsByTagName("*");
			if ((nl!=null) && (nl.getLength()>=1))
			{
				Node n = null;
				for(int i = 0; i < nl.getLength(); i++)
				{
					// The "*" list holds all descendants; the parent check keeps only direct
					// children, so each grandchild arrives once, inside its imported parent.
					if(nl.item(i).getParentNode() == e)
					{
						n = new_node.getOwnerDocument().importNode(nl.item(i), true);
						new_node.appendChild(n);
					}
				}
				return (Element)new_node.cloneNode(true);
			}
			else	
				return null;
		}
		catch(Exception e2)
		{
			e2.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Deep-clones each direct child element of e onto new_node and returns new_node, or null if e
	 * has no child elements. The clones keep e's owner document, so new_node must belong to that
	 * document or appendChild throws a DOMException, which is printed and gives null.
	 */
	public static Element clonaNodo(Element e, Element new_node)
	{
		try
		{
			NodeList nl = e.getElementsByTagName("*");
			if ((nl!=null) && (nl.getLength()>=1))
			{
				Node n = null;
				for(int i = 0; i < nl.getLength(); i++)
				{
					if(nl.item(i).getParentNode() == e)
					{
						n = nl.item(i).cloneNode(true);
						new_node.appendChild(n);
					}
				}			
				return new_node;
			}
			else	
				return null;
		}
		catch(Exception e2)
		{
			e2.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Prepara la estructura de arboleo del XML para poder insertarle el valor que se le pasa 
	 * y el nombre de nodo especificado
	 * @param e nodo del xml que nos pasan
	 * @param nombre_elemento nombre del nodo en cuestion
	 * @param valor Valor a insertar
	 * @param repetirNodoHoja true si hay que repetir el
	 *        nodo en el arbol (ejemplo de repeticion: <a>dato<a><a>adato2</a>)  
	 * @return Devuelve el elemento DOM resultante de la insrecion
	 */
	public static Element insertaElementoValor(Element e, String nombre_elemento, String valor, boolean repetirNodoHoja) {
		if (repetirNodoHoja)
			return insertaElementoValorRep(e, nombre_elemento, valor, null);
		else
			return insertaElementoValor(e, nombre_elemento, valor);
	}
	
	
	/**
	 * Prepara la estructura de arboleo del XML para poder insertarle el valor que se le pasa 
	 * y el nombre de nodo especificado, repitiendo el nodo hoja
	 * @param e nodo del xml que nos pasan
	 * @param nombre_elemento nombre del nodo en cuestion
	 * @param valor Valor a insertar
	 * @param listaAtributos atributos a copiar en los nodos creados
	 * @return Devuelve el elemento DOM resultante de la insrecion
	 */
	public static Element insertaElementoValorRep(Element e, String nombre_elemento, String valor, NamedNodeMap listaAtributos) {
		// An empty value is treated as no value, so no empty text node is created.
		if (valor!=null&&valor.equals(""))
			valor=null;
	
		if(nombre_elemento == null)
			return(null);
		
		if(e == null)
			return(null);
		
		Element eAux = e;
		Element hijoCreado = null;
		try  {
			StringTokenizer stk = new StringTokenizer(nombre_elemento, "/");
			NodeList nl = null;
			while ((eAux != null)&&(stk.hasMoreElements()))  {
				String name = (String)stk.nextElement();
				nl=eAux.getElementsByTagName(name);
				// An existing match is reused only for steps that are not last; the last step
				// always creates a new leaf, e.g. "a/b" under <r><a><b>x</b></a></r> gives
				// <a><b>x</b><b>valor</b></a>.
				if ((nl!=null) && (nl.getLength()>=1) && stk.hasMoreElements()) {
					e = eAux;
					eAux = (Element)nl.item(0);
				}
				else	{
					hijoCreado = ponHijo(eAux, name);
					// The lookup after ponHijo checks for the element it just appended; the
					// attributes are then copied onto each element created along the path,
					// intermediate ones included.
					nl=eAux.getElementsByTagName(name);
					if ((nl!=null) && (nl.getLength()>=1)) {
						e = eAux;
						eAux = hijoCreado;
						//Aqui recorreremos la lista de atributos
						if (listaAtributos!=null) {
							for (int i=0;i <listaAtributos.getLength();i++) {
								Attr att = (Attr)listaAtributos.item(i);
								String nombreAtt = att.getName();
								String valorAtt = att.getValue();
								hijoCreado.setAttribute(nombreAtt,valorAtt);
							}
						}
					}
					else
						return null;
				}
			}
			// The text goes on the last created element, which is the returned leaf because the
			// final step always creates one.
			if(valor != null)
				if (hijoCreado!=null) {
					Node tx = 	eAux.getOwnerDocument().createTextNode(valor);
					hijoCreado.appendChild(tx);
				}
			return eAux;
		}
		catch(NoSuchElementException ex) {
			hijoCreado = null;
			return(hijoCreado);
		}
	}
	

	/**
	 * Makes a recursive copy like addElement, but through insertaElementoValorRep, so each source
	 * element becomes a new element under the copy of its parent and receives the source's
	 * attributes and first-child text as it is created. Returns el; exceptions are printed and
	 * give null.
	 */
	public static Element insertaElemento(Element el, Element element_to_add)
	{
		try
		{
			String nombre = element_to_add.getTagName();
			String valor = dameValorEl(element_to_add);
			NamedNodeMap listaAtributos = element_to_add.getAttributes();
			NodeList nl = element_to_add.getChildNodes();
			element_to_add = insertaElementoValorRep(el, nombre, valor,listaAtributos);
			Element el_aux = null;
			for(int i = 0; i < nl.getLength(); i++)
			{
				if(nl.item(i) instanceof Element)
				{
					el_aux = (Element)nl.item(i);	
					insertaElemento(element_to_add, el_aux);				
				}
			}
			
			return el;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Walks the path and reuses the first match at every step, the last one included, creating
	 * only missing steps, then appends valor as text to the leaf. On an existing leaf the text
	 * follows its current content, e.g. <b>x</b> with valor "y" reads "xy". Returns the leaf, or
	 * null for null inputs.
	 */
	public static Element insertaElementoValor(Element e, String nombre_elemento, String valor)
	{
		StringTokenizer stk;
		String name;
		Element eAux;
		NodeList nl;
		
		if(nombre_elemento == null)
			return(null);
		
		if(e == null)
			return(null);
		
		eAux = e;
		try
		{
			stk = new StringTokenizer(nombre_elemento, "/");
			nl = null;
			while((eAux != null)&&(stk.hasMoreElements()))
			{
				name = (String)stk.nextElement();
				nl=eAux.getElementsByTagName(name);
			
				if ((nl!=null) && (nl.getLength()>=1))
				{
					e = eAux;
					eAux = (Element)nl.item(0);
				}
				else
				{
					ponHijo(eAux, name);
					nl=eAux.getElementsByTagName(name);
				
					if ((nl!=null) && (nl.getLength()>=1))
					{
						e = eAux;
						eAux = (Element)nl.item(0);
					}
					else
						return null;
				}
			}
			
			if(valor != null)
			{
				Node tx = 	eAux.getOwnerDocument().createTextNode(valor);
				eAux.appendChild(tx);
			}
		
			return eAux;
		}
		catch(NoSuchElementException ex)
		{
			return(null);
		}
	}
	
	/**
	 * Builds a new chain with one new element per step even when elements of those names exist,
	 * puts valor into the last one and returns it; an empty path returns e, which then receives
	 * the text.
	 */
	public static Element insertaRutaElementoValor(Element e, String nombre_elemento, String valor)	{
		StringTokenizer stk;
		String name;
		Element eAux;
		
		if(nombre_elemento == null)
			return(null);
		
		if(e == null)
			return(null);
		
		eAux = e;
		try
		{
			stk = new StringTokenizer(nombre_elemento, "/");
			while((eAux != null)&&(stk.hasMoreElements()))
			{
				name = (String)stk.nextElement();
				eAux = ponHijo(eAux, name);
			}
			
			if(valor != null)
			{
				Node tx = 	eAux.getOwnerDocument().createTextNode(valor);
				eAux.appendChild(tx);
			}
		
			return eAux;
		}
		catch(NoSuchElementException ex)
		{
			return(null);
		}
	}

	
	/**
	 * Appends a new child named nombreEl that holds valor as text; the name is used as a single
	 * tag, and nothing is added when valor is null.
	 */
	public static void ponValorEl(Element e, String nombreEl, String valor)
	{
		Element nuevoE = null;
		if (valor!=null)
		{
			nuevoE=e.getOwnerDocument().createElement(nombreEl);
			Node tx = 	e.getOwnerDocument().createTextNode(valor);
			nuevoE.appendChild(tx);
			e.appendChild(nuevoE);
		}
	}
	
	/**
	 * Serializes only the root element, so a doctype or nodes outside the root are not in the
	 * text.
	 */
	public static String dameTextoXml(Document doc)	{
		return dameTextoXml(doc.getDocumentElement());
	}
	
	/**
	 * Writes el without comments, without XML declaration and without indenting, then decodes the
	 * bytes with the encoding an OutputFormat of the same owner document reports, which is the
	 * format toOutputStream writes with. On a serialization error the trace is printed and the
	 * bytes written so far are returned, possibly as an empty string.
	 */
	public static String dameTextoXml(Element el) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		
		try {
			toOutputStream(el,bout,true,true,false);
		} catch (Exception err) {
			err.printStackTrace();
		}
		return new String(bout.toByteArray(), Charset.forName(new OutputFormat(el.getOwnerDocument()).getEncoding()));
	}
	
	/**
	 * Defaults: comments and XML declaration are left out, no indenting.
	 */
	public static void toOutputStream(Document doc, OutputStream out) throws Exception {
		toOutputStream(doc,out,true,true,false);
	}
	/**
	 * Genera un stream de salida a partir de un documento XML
	 * @param doc Documento XML a serializar
	 * @param out Stream de salida
	 * @param blnOmitComments true para omitir los comentarios
	 * @param blnOmitXMLDeclarations true para omitir la declaración XML
	 * @param blnIndenting true para indentar la salida
	 * @throws Exception Cualquier error inesperado en tiempo de ejecución
	 */
	public static void toOutputStream(Document doc, OutputStream out
			,boolean blnOmitComments, boolean blnOmitXMLDeclarations
			,boolean blnIndenting) throws Exception {
		
		OutputFormat format    = new OutputFormat( doc ); 
		format.setOmitComments(blnOmitComments);
		format.setOmitXMLDeclaration(blnOmitXMLDeclarations);
		format.setIndenting(blnIndenting);
		
		XMLSerializerPool pool = new XMLSerializerPoolImpl();
		SerIntXMLSerializer xmlSer = pool.getSerializer(); 
		try	{
			XMLSerializer serializer = xmlSer.getSerializer();				
			// The stream and format are set on each call because the pooled serializer keeps the
			// previous caller's settings.
			serializer.setOutputByteStream(out);			
			serializer.setOutputFormat(format);
			serializer.serialize(doc);
			pool.release(xmlSer);			
		} catch(Exception err) {
			// The serializer goes back to the pool before the error is rethrown.
			pool.release(xmlSer);
			throw err;
		}			
	}
	
	/**
	 * Genera un stream de salida a partir de un elemento XML
	 * @param xmlEl Elemento XML a serializar
	 * @param out Stream de salida
	 * @param blnOmitComments true para omitir los comentarios
	 * @param blnOmitXMLDeclarations true para omitir la declaración XML
	 * @param blnIndenting true para indentar la salida
	 * @throws Exception Cualquier error inesperado en tiempo de ejecución
	 */
	public static void toOutputStream(Element xmlEl, OutputStream out
			,boolean blnOmitComments, boolean blnOmitXMLDeclarations
			,boolean blnIndenting) throws Exception {
		
		// The format comes from the owner document, so the output encoding follows that document,
		// as dameTextoXml expects.
		OutputFormat format    = new OutputFormat(xmlEl.getOwnerDocument()); 
		format.setOmitComments(blnOmitComments);
		format.setOmitXMLDeclaration(blnOmitXMLDeclarations);
		format.setIndenting(blnIndenting);
		
		XMLSerializerPool pool = new XMLSerializerPoolImpl();
		SerIntXMLSerializer xmlSer = pool.getSerializer(); 
		try	{
			XMLSerializer serializer = xmlSer.getSerializer();				
			serializer.setOutputByteStream(out);			
			serializer.setOutputFormat(format);
			serializer.serialize(xmlEl);
			pool.release(xmlSer);			
		} catch(Exception err) {
			pool.release(xmlSer);
			throw err;
		}			
	}
}
