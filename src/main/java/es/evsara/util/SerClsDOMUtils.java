package es.evsara.util;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static helpers for reading, building and serialising DOM trees. Paths are tag names joined with
 * '/', and each step searches all descendants, not only direct children.
 */
public class SerClsDOMUtils {

  /**
   * Parsea un XML y lo devuelve como un objeto Document
   * @param io Reader donde se tiene el XML
   * @return Document con el XMl parseado
   * @throws Exception
   */
  public static Document parsearDocumento(Reader io) throws Exception {

    DOMParser oParser = new DOMParser();
    // No se resuelven entidades externas
    oParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    oParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    oParser.parse(new InputSource(io));
    return oParser.getDocument();

  }

  /**
   * Devuelve el valor del primer hijo del elemento, o null si no lo tiene
   * @param e
   * @return
   */
  public static String dameValorEl(Element e) {

    String v=null;
    // Only the first child counts. If that child is an element the DOM value is null, and text
    // split over several nodes returns only its first piece.
    if ((e!=null)&&(e.getFirstChild()!=null)) {
      v=e.getFirstChild().getNodeValue();
    } 
      return v;

  }

  /**
   * Busca el elemento indicado por el path y devuelve su valor  
   * @param e
   * @param nombreEl
   * @return
   */
  public static String dameValorEl(Element e, String nombreEl) {


    String v = null;
    try {

      // StringTokenizer skips empty tokens, so "a//b" behaves as "a/b". An empty path leaves e
      // unchanged and returns e's own value.
      StringTokenizer stk = new StringTokenizer(nombreEl, "/");
      while ((e!=null) && (stk.hasMoreElements())) {
        // getElementsByTagName walks the whole subtree in document order, so "a/b" takes the first
        // b anywhere below the first a.
        NodeList l=e.getElementsByTagName((String)stk.nextElement());
        
        // A step with no match ends the walk and the result is null.
        if ((l==null) || (l.getLength()<1))
          e=null;
        else
          e=(Element)l.item(0);
      }
      
      v=dameValorEl(e);

    } catch (NoSuchElementException ex) {

    }

    return v;

  }

  /**
   * Pone en el vector v la lista de cadenas para los elementos del path que se indican nombreEl.
   * Los elementos del path se separan con / 
   * @param e          Elemento por el que se empezara a buscar
   * @param nombreEl   Path del elemento
   * @param v          Vector en el que se devolveran los valores                      
   */
  public static void dameListaValores(Element e, String nombreEl, Vector v) {

    try {

      if (v==null) v=new Vector();

      // Only the first '/' is split here; the rest of the path is resolved again under every
      // match. Because matches include nested descendants, "a/b" with an a inside another a can
      // collect the same b value twice.
      int posicion=nombreEl.indexOf('/');

      if (posicion==-1) {

        NodeList lista=e.getElementsByTagName(nombreEl);

        for (int indice=0; indice<lista.getLength(); indice++) {
          String valor=dameValorEl((Element)lista.item(indice));
          // Null and empty values are left out, so the vector can be shorter than the number of
          // matching elements.
          if ((valor!=null) && (!valor.equals("")))
            v.addElement(valor);
        }

      } else {

        NodeList lista=e.getElementsByTagName(nombreEl.substring(0,posicion));
        for (int indice=0; indice<lista.getLength(); indice++) {
          dameListaValores((Element)lista.item(indice),nombreEl.substring(posicion+1),v);
        }
      }

    } catch (NoSuchElementException e1) {

    }
  }

  /**
   * Busca el elemento indicado por el path y lo devuelve  
   * @param e
   * @param nombreHijo
   * @return
   */
  public static Element buscaHijo(Element e, String nombreHijo) {


    Element en = e;
    try {

      StringTokenizer stk = new StringTokenizer(nombreHijo, "/");
      while ((en!=null) && (stk.hasMoreElements())) {
        NodeList l=en.getElementsByTagName((String)stk.nextElement());
        if ((l==null) || (l.getLength()<1))
          en=null;
        else
          en=(Element)l.item(0);
      }


    } catch (NoSuchElementException ex) {
      en=null;
    }

    return en;

  }

  /**
   * Pone en el vector v la lista de elementos del path que se indica en nombreEl.
   * Los elementos del path se separan con / 
   * @param e          Elemento por el que se empezara a buscar
   * @param nombreEl   Path del elemento
   * @param v          Vector en el que se devolveran los elementos                      
   */
  public static void buscaListaHijos(Element e, String nombreEl, Vector v) {

    try {

      if (v==null) v=new Vector();

      int posicion=nombreEl.indexOf('/');

      if (posicion==-1) {

        NodeList lista=e.getElementsByTagName(nombreEl);

        for (int indice=0; indice<lista.getLength(); indice++) {
          // Unlike dameListaValores, every matching node is added, with no filtering.
          v.addElement(lista.item(indice));
        }

      } else {

        NodeList lista=e.getElementsByTagName(nombreEl.substring(0,posicion));
        for (int indice=0; indice<lista.getLength(); indice++) {
          buscaListaHijos((Element)lista.item(indice),nombreEl.substring(posicion+1),v);
        }
      }

    } catch (NoSuchElementException e1) {

    }

  }

  /**
   * Añade un elemento hijo del nombre indicado a un elemento del DOM
   * @param e           Elemento al que se le añadira
   * @param nombreHijo  Nombre del elemento hijo 
   * @return            El elemento generado añadido
   */
  public static Element ponHijo(Element e, String nombreHijo) {
    
    Element nuevoE=null;
    if (nombreHijo!=null) {
      // The new element is created by e's owner document so that it can be appended to e. A null
      // name adds nothing and returns null.
      nuevoE=e.getOwnerDocument().createElement(nombreHijo);
      e.appendChild(nuevoE);
    }
    return nuevoE;

  }

  /**
   * Quita el elemento que se indica con el path
   * @param e
   * @param nombreHijo
   * @return  El elemento que se ha quitado 
   */
  public static Element quitaHijo(Element e, String nombreHijo) {

    Element en = e;
    try {

      StringTokenizer stk = new StringTokenizer(nombreHijo, "/");
      while ((en!=null) && (stk.hasMoreElements())) {
        NodeList l=en.getElementsByTagName((String)stk.nextElement());
        if ((l==null) || (l.getLength()<1))
          en=null;
        else
          en= (Element)l.item(0);
      }

      // An empty path leaves en equal to e, so e itself is removed from its own parent. The
      // removed node is returned detached.
      if (en!=null) en=(Element)en.getParentNode().removeChild(en);

    } catch (NoSuchElementException ex) {
      en=null;
    }

    return en;

  }

  /**
   * Añade un elemento hijo del nombre indicado a un elemento del DOM con el valor indicado
   * @param e         Elemento al que se le añadira
   * @param nombreEl  Nombre del elemento hijo 
   * @param valor     Valor del elemento
   */
  public static void ponValorEl(Element e, String nombreEl, String valor) {
        
    Element nuevoE=null;
    // A null value adds nothing. An empty string still adds the element with an empty text node.
    if (valor!=null) {
      nuevoE=e.getOwnerDocument().createElement(nombreEl);
      Node tx=e.getOwnerDocument().createTextNode(valor);
      nuevoE.appendChild(tx);
      e.appendChild(nuevoE);
    }

  }

  /**
   * Devuelve el texto XML del nodo y sus hijos
   */
  public static String dameTextoXml(Node e) {

    StringBuffer sb=new StringBuffer();

    dameTextoXml(e, sb);

    return sb.toString();

  }

  /**
   * Only elements get tags; every other node writes its escaped node value. A comment therefore
   * comes out as plain text without comment markers. No XML declaration is written, and an empty
   * element comes out as <a></a>.
   */
  public static StringBuffer dameTextoXml(Node e, StringBuffer sb) {

    if (e.getNodeType()==Node.ELEMENT_NODE) {

      sb.append("<");
      sb.append(e.getNodeName());
      dameTextoXmlAtt((Element)e,sb);
      sb.append(">");

    }

    String ws;
    if ((ws=e.getNodeValue())!=null) {
      sb.append(dameStrXml(ws));
    }

    Node h=e.getFirstChild();
    while (h!=null) {

      // Attributes are written by dameTextoXmlAtt inside the start tag, never as content.
      if (h.getNodeType()!=Node.ATTRIBUTE_NODE) {
        dameTextoXml(h,sb);
      }

      h=h.getNextSibling();
    }

    if (e.getNodeType()==Node.ELEMENT_NODE) {

      sb.append("</" + e.getNodeName() + ">");

    }

    return sb;

  }

  public static String dameStrXml(String ws) {

    if (ws==null) return "";

    StringBuffer sb=new StringBuffer();
    for (int i=0;i<ws.length(); i++) sb.append(dameCharXml(ws.charAt(i)));

    return sb.toString();

  }

  public static StringBuffer dameTextoXmlAtt(Element e, StringBuffer sb) {

    NamedNodeMap attrs=e.getAttributes();

    for (int i=0; i<attrs.getLength(); i++) {
      Attr a=(Attr)attrs.item(i);
      sb.append(" ");
      sb.append(a.getName());
      // Values are always wrapped in double quotes, which is why '"' is escaped and the apostrophe
      // is not.
      sb.append("=\"");
      sb.append(dameStrXml(a.getValue()));
      sb.append("\"");
    }

    return sb;

  }

  /**
   * Escapa los caracteres especiales de XML; los de control se sustituyen por un espacio
   */
  static String dameCharXml(char c) {

    switch(c) {

      case '<':
        return "&lt;";
      case '>':
        return "&gt;";
      case '&':
        return "&amp;";
      case '"':
        return "&quot;";
      default:
        // Tab, newline and carriage return are below 0x20 too, so "a\tb" becomes "a b". Characters
        // from 0x20 up, non-ASCII included, pass unchanged.
        if (c<0x20) return " ";
        else return String.valueOf(c);
    }

  }

  /**
   * Programa principal para test de la clase
   */
  public static void main(String[] argv) {


    try {

      if (argv.length!=0) {

        String nombreFichero=argv[0];

        Document doc=parsearDocumento(new InputStreamReader(new FileInputStream(nombreFichero)));


        Vector v=new Vector();
        // Values go to standard output and the heading to standard error, so the two can be
        // redirected separately.
        dameListaValores(doc.getDocumentElement(),"aplicacion/recepcion/componente/instancia/numeroEnlace",v);

        System.err.println("Lista valores:");
        for (int indice=0; indice<v.size(); indice++) {
           System.out.println(v.elementAt(indice));
        }

      } else {
        System.err.println("Especifique el fichero a parsear");
      }

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }

  }

}
