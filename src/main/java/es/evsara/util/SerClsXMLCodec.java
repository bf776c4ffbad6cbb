package es.evsara.util;

/**
 * Utilidad de encode/decode a formato para XML
 */
public class SerClsXMLCodec {

    /**
	 * Convierte String para usarlo como nombre de Tag XML estrictamente
	 * @param str String de entrada
	 * @return String codificado
	 */
	public static String xmlTagEncode(String str){
		// Esta rutina acepta solo digitos, letras, '-' y '_'; el resto de caracteres se descarta
		//primero pasamos el string de xml a "chars" normales
		if (str == null) str = "";
		String result = "";
		// Decoding first keeps existing references from being treated as plain text. For example
		// "a&#95;b" becomes "a_b", and the '&', '#' and ';' are not simply dropped.
		str = xmlDecode(str);
		if (str == null) str = "";
		for (int i = 0; i < str.length(); i++){
			String aux = "" + str.charAt(i) + "";
			// si es un simbolo de  los de abajo
			if (aux.compareTo("-")==0) aux = "-";
			else if (aux.compareTo("_")==0) aux = "_";
			else if ((aux.charAt(0) >= '0') && (aux.charAt(0)<='9')) aux = aux;
			else if ((aux.charAt(0) >= 'A') && (aux.charAt(0)<='Z')) aux = aux;
			else if ((aux.charAt(0) >= 'a') && (aux.charAt(0)<='z')) aux = aux;
			else aux = "";
			result = result + aux;
		}
		return result;
	}
    
    /**
	 * Convierte String a formato para XML
	 * @param str String de entrada
	 * @return String codificado
	 */
	public static String xmlEncode(String str){
		//primero pasamos el string de xml a "chars" normales
		if (str == null) str = "";
		String result = "";
		// Decoding first avoids double encoding, so "a&#60;b" and "a<b" both give "a&#60;b". A
		// literal '&' becomes "&#38;".
		str = xmlDecode(str);
		if (str == null) str = "";
		for (int i = 0; i < str.length(); i++){
			String aux = "" + str.charAt(i) + "";
			// si es un simbolo de los de abajo
			if (aux.compareTo("<")==0) aux = encodeChar(aux);
			else
			if (aux.compareTo(">")==0) aux = encodeChar(aux);
			else
			if (aux.compareTo("\n")==0) aux = "\n";
			else
			if (aux.compareTo("\r")==0) aux = "\r";
			else
			if (aux.compareTo("\"")==0) aux = encodeChar(aux);
			else
			if (aux.compareTo("'")==0)  aux = "'";
			else
			if ((aux.charAt(0) >= '(') && (aux.charAt(0)<='~'))  aux = aux;
			else
			if (aux.charAt(0)==' ') aux = aux;
			else aux = encodeChar(aux);
			result = result + aux;
		}
		return result;
	}

    /**
	 * Convierte las referencias de caracter XML (&amp;#nnn;) de un String a caracteres normales
	 * @param str String de entrada
	 * @return String decodificado
	 */
	public static String xmlDecode(String str){
		if (str == null) str = "";
		String result="";
		boolean hasError = false;
		String sigpos = "&#"; int sigpos0 = 0;
		String compa = ";";	int compa0 = 0;
		// buscamos la primera aparicion &#:
		// &# nnn;
		// cambiamos  nnn(base 10) por UnaLetra;
		int lastPos = 0;
		// An "&#" with no later ';' ends decoding, and the rest of the string is appended
		// unchanged below.
		while (((sigpos0=str.indexOf(sigpos, lastPos))>-1) && (hasError == false)){
			if ((compa0=str.indexOf(compa, sigpos0))>-1){
				// Only decimal digits are read. A hexadecimal form such as "&#x3C;" fails to parse
				// and is copied unchanged. The value is cast to char, so codes above 65535 wrap.
				String dig = str.substring(sigpos0+2, compa0);
				try{
					String car = ""+(char)(new Integer(dig).intValue())+"";
					result = result + str.substring(lastPos, sigpos0) + car;
				}
				catch (Exception e){ 
                    result = result + str.substring(lastPos, compa0+1); 
                }
				lastPos = compa0+1;
			}
			else hasError = true;
		}
		if (lastPos < str.length()) result = result + str.substring(lastPos);
		return result;
	}

	
	/**
	 * encodificador de un caracter para XML
	 * @param car Un caracter de String
	 * @return String de sequencia XML escapada
	 */
	public static String encodeChar(String car){
		String result = "";
		if ((car != null) && (car.length() > 0 )){
			// This is one UTF-16 unit. A character outside the basic plane is therefore encoded as
			// two separate references.
			int decimalCode = car.charAt(0);
			result = "&#";
			result = result + decimalCode + ";";
		}
		return result;
	}
}
