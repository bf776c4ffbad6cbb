/*
 * Static helpers that convert between hex-digit strings, bit strings and byte arrays. The
 * empaquetar and desempaquetar pair round-trips through toByteArray, toHexadecimal and
 * SerClsUtilByte. hexToBin and binToHex use that pair when their flag is set. Invalid digits or
 * bit groups raise SerClsException(1082), and the class keeps no state.
 */
package es.evsara.util;

import es.evsara.arq.SerClsException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SerClsUtilHexadecimal{

    public static String empaquetar(String cadenaStr) {
       	String resultado="";
       	// Null or empty input yields "" without calling SerClsUtilByte; otherwise the digits
       	// become bytes, two per byte.
       	if (cadenaStr!=null && !cadenaStr.equals("")) resultado=SerClsUtilByte.Bytes2String(toByteArray(cadenaStr));
       	return resultado;
    }

    public static String desempaquetar(String cadenaStr) {
       	String resultado="";
       	if (cadenaStr!=null && !cadenaStr.equals("")) resultado=toHexadecimal(SerClsUtilByte.String2Bytes(cadenaStr));
       	return resultado;
    }
    /**
     * Rounds half the digit count up: 5 gives 3, 4 gives 2.
     */
    public static int longitudEmpaquetado(int longitud){
		int resultado=0;
		if ((longitud%2)!=0) resultado=(longitud/2)+1;
		else resultado=longitud/2;

		return resultado;
	}

    /**
     * Null input returns "". Upper-casing lets lowercase digits through, so "a3" gives "10100011".
     */
    public static String hexToBin(String datoHex, boolean mapaEmpaquetado) throws SerClsException {
		String datoBin="";
		if (datoHex!=null){
			String datoHexAux="";
			if(mapaEmpaquetado){
				datoHexAux=desempaquetar(datoHex).toUpperCase();
			}
			else{
				datoHexAux=datoHex.toUpperCase();
			}
			int longitud=datoHexAux.length();
			for (int i=0; i<longitud; i++){
				char c = datoHexAux.charAt(i);
				switch (c) {
					case '0':
						datoBin=datoBin+"0000";
					break;

					case '1':
						datoBin=datoBin+"0001";
					break;

					case '2':
						datoBin=datoBin+"0010";
					break;

					case '3':
						datoBin=datoBin+"0011";
					break;

					case '4':
						datoBin=datoBin+"0100";
					break;

					case '5':
						datoBin=datoBin+"0101";
					break;

					case '6':
						datoBin=datoBin+"0110";
					break;

					case '7':
						datoBin=datoBin+"0111";
					break;

					case '8':
						datoBin=datoBin+"1000";
					break;

					case '9':
						datoBin=datoBin+"1001";
					break;

					case 'A':
						datoBin=datoBin+"1010";
					break;

					case 'B':
						datoBin=datoBin+"1011";
					break;

					case 'C':
						datoBin=datoBin+"1100";
					break;

					case 'D':
						datoBin=datoBin+"1101";
					break;

					case 'E':
						datoBin=datoBin+"1110";
					break;

					case 'F':
						datoBin=datoBin+"1111";
					break;

					default:throw new SerClsException(1082);
				}
			}
		}
		return datoBin;
    }
    
    /**
     * The length must be a multiple of four, or the last substring throws
     * StringIndexOutOfBoundsException; "10100011" gives "A3".
     */
    public static String binToHex(String datoBin, boolean mapaEmpaquetado) throws SerClsException {
		String datoHex="";
		if (datoBin!=null){
			String cuarteto="";
			int indiceFin=datoBin.length();
			for (int i=0; i<indiceFin; i+=4){
				cuarteto=datoBin.substring(i,i+4);
				if (cuarteto.equals("0000")) datoHex=datoHex+"0";
				else if (cuarteto.equals("0001")) datoHex=datoHex+"1";
				else if (cuarteto.equals("0010")) datoHex=datoHex+"2";
				else if (cuarteto.equals("0011")) datoHex=datoHex+"3";
				else if (cuarteto.equals("0100")) datoHex=datoHex+"4";
				else if (cuarteto.equals("0101")) datoHex=datoHex+"5";
				else if (cuarteto.equals("0110")) datoHex=datoHex+"6";
				else if (cuarteto.equals("0111")) datoHex=datoHex+"7";
				else if (cuarteto.equals("1000")) datoHex=datoHex+"8";
				else if (cuarteto.equals("1001")) datoHex=datoHex+"9";
				else if (cuarteto.equals("1010")) datoHex=datoHex+"A";
				else if (cuarteto.equals("1011")) datoHex=datoHex+"B";
				else if (cuarteto.equals("1100")) datoHex=datoHex+"C";
				else if (cuarteto.equals("1101")) datoHex=datoHex+"D";
				else if (cuarteto.equals("1110")) datoHex=datoHex+"E";
				else if (cuarteto.equals("1111")) datoHex=datoHex+"F";
				else throw new SerClsException(1082);
			}
		}
		// Also reached when datoBin is null, where empaquetar("") returns "".
		if (mapaEmpaquetado) datoHex=SerClsUtilHexadecimal.empaquetar(datoHex);
		return datoHex;
	}

	
	/**
	 * ByteArrayInputStream.read returns each byte unsigned, so byte -1 becomes "ff". Values below
	 * 16 get a leading zero (10 becomes "0a"), and the output is lowercase.
	 */
	public static String toHexadecimal(byte[] datos){
		String resultado="";
		String cadAux="";
		ByteArrayInputStream input=new ByteArrayInputStream(datos);
		int me=input.read();
		while(me!=-1){
			cadAux=Integer.toHexString(me);
			if(cadAux.length()<2){ resultado+="0"; }
			resultado+=cadAux;
			me=input.read();
		}
		return resultado;
	}

	/**
	 * Reads decoded chars, not bytes. A char above 0xFF gives more than two digits (0x20AC becomes
	 * "20ac"), and an unknown encoding throws.
	 */
	public static String toHexadecimal(byte[] datos, String encoding) throws Exception{
		String resultado="";
		String cadAux="";
		InputStreamReader input=new InputStreamReader(new ByteArrayInputStream(datos),encoding);
		int me=input.read();
		while(me!=-1){
			cadAux=Integer.toHexString(me);
			if(cadAux.length()<2){ resultado+="0"; }
			resultado+=cadAux;
			me=input.read();
		}
		return resultado;
	}

	/**
	 * Reads the stream to its end without closing it; the caller owns the stream.
	 */
	public static String toHexadecimal(InputStream datos, String encoding) throws Exception{
		String resultado="";
		String cadAux="";
		InputStreamReader input=new InputStreamReader(datos,encoding);
		int me=input.read();
		while(me!=-1){
			cadAux=Integer.toHexString(me);
			if(cadAux.length()<2){ resultado+="0"; }
			resultado+=cadAux;
			me=input.read();
		}
		return resultado;
	}

	/**
	 * Reads raw unsigned bytes until read returns -1 and leaves the stream open.
	 */
	public static String toHexadecimal(InputStream datos) throws Exception{
		String resultado="";
		String cadAux="";
		InputStream input=datos;
		int me=input.read();
		while(me!=-1){
			cadAux=Integer.toHexString(me);
			if(cadAux.length()<2){ resultado+="0"; }
			resultado+=cadAux;
			me=input.read();
		}
		return resultado;
	}


	/**
	 * Null input throws NullPointerException, and a non-hex pair throws NumberFormatException from
	 * parseInt.
	 */
	public static byte[] toByteArray(String cadena){
		String cadenaAux=cadena;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// An odd length is padded at the front: "ABC" becomes "0ABC" and gives bytes 0x0A, 0xBC.
		if(cadena.length()%2!=0){ cadenaAux="0"+cadenaAux; }
		int longitud=cadenaAux.length()/2;
		String cadenaAux2=null;
		int posicion=0;

		for(int i=0;i<longitud;i++){
			cadenaAux2=cadenaAux.substring(posicion,posicion+2);
			posicion+=2;
			salida.write(Integer.parseInt(cadenaAux2, 16));
		}
		return salida.toByteArray();
	}


	/**
	 * The result is as long as the shorter array, so extra bytes in the longer one are ignored.
	 */
	public static byte[] xor(byte[]datos1,byte[]datos2){
		int alen=datos1.length;
		if(datos2.length<alen){ alen=datos2.length; }
		byte[] salida=new byte[alen];
		for(int i=0;i<alen;i++){
			salida[i]=(byte)(datos1[i]^datos2[i]);
		}
		return salida;
	}

	/**
	 * Prints the result of packing and unpacking a 16-digit value.
	 */
	public static void main(String[] args) {
    	try {
			        System.out.println(desempaquetar( SerClsUtilHexadecimal.empaquetar("4548810000000003")));
		} catch(Exception e){ e.printStackTrace(System.err); }
    }
}
