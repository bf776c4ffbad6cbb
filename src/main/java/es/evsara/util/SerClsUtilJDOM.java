/*
 * Turns JDOM elements and documents into compact XML strings with one shared outputter setup, and
 * parses strings back into Documents. No method lets an exception escape: each prints the stack
 * trace and returns "" or null.
 */
package es.evsara.util;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class SerClsUtilJDOM
{
	private static final String XML_ENCODING = "UTF-8";

	public static String ElementToString(Element elemento)
	{
		String salidaXML = "";
		try
		{
			// A new outputter is built on every call. If getXMLOutputter returned null, the
			// resulting NullPointerException is caught here and "" is returned.
			salidaXML = getXMLOutputter().outputString(elemento);
		} catch (Exception e)
		{
			salidaXML = "";
			e.printStackTrace();
		}
		return salidaXML;
	}

	public static String DocumentToString(Document documento)
	{
		String salidaXML = "";
		try
		{
			salidaXML = getXMLOutputter().outputString(documento);
		} catch (Exception e)
		{
			salidaXML = "";
			e.printStackTrace();
		}
		return salidaXML;
	}

	public static XMLOutputter getXMLOutputter()
	{
		try
		{
			// No XML declaration, indentation or newlines. Text is left unnormalized, and empty
			// elements are written as <a></a> rather than <a/>.
			XMLOutputter xmloutputter = new XMLOutputter();
			xmloutputter.setEncoding(XML_ENCODING);
			xmloutputter.setOmitDeclaration(true);
			xmloutputter.setIndent(false);
			xmloutputter.setTextNormalize(false);
			xmloutputter.setNewlines(false);
			xmloutputter.setExpandEmptyElements(true);
			return xmloutputter;
		} catch (Exception e)
			{ e.printStackTrace(); return null;
			}
	}

	public static Document DocumentFromString(String xmlEntrada)
	{
		try
		{
			SAXBuilder constrDocEnt = new SAXBuilder();
			// External entities are not resolved
			constrDocEnt.setFeature("http://xml.org/sax/features/external-general-entities", false);
			constrDocEnt.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Returns null on malformed XML or null input, because new StringReader(null) throws,
			// so callers must check for null.
			return constrDocEnt.build(new StringReader(xmlEntrada));
		} catch (Exception e)
			{ e.printStackTrace(); return null;
			}
	}

}
