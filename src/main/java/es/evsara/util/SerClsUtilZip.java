package es.evsara.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Static helpers over java.util.zip using the zlib format, with header and checksum, not gzip or
 * raw deflate. Null input returns null.
 */
public class SerClsUtilZip {

			/**
			 * Método que comprimirá datos en formato deflate a partir de un array de bytes proporcionado
			 * @param b_array Array de datos de entrada
			 * @return Array de bytes en formato deflate
			 * @throws java.lang.Exception
			 */
			public static byte[] deflate(byte[] b_array)
				throws java.lang.Exception{
				// Devolucion
				byte[] resultado=null;				

						// Se procede a la operación sólo si hay datos
					if (b_array!=null){
						// Buffer de 64 bytes
						byte[] retorno=new byte[64];
						// Se mete un buffer de deflate
						Deflater deflater=new Deflater(Deflater.DEFAULT_COMPRESSION);
						// finish() must come before the loop. Without it, deflate keeps waiting
						// for more input and returns 0 early, leaving a truncated stream.
						deflater.setInput(b_array);
						deflater.finish();
						ByteArrayOutputStream b_out=new ByteArrayOutputStream();
						int bytes_leidos=0;
						while((bytes_leidos=deflater.deflate(retorno))!=0){
							b_out.write(retorno,0,bytes_leidos);
						}
						// end() frees the native zlib memory. The Deflater cannot be used after
						// this.
						deflater.end();

						// Por si acaso :)
						b_out.flush();	
						// Resultado
						resultado=b_out.toByteArray();
						return resultado;
					}
					else{
						return resultado;
					}
			}

			/**
			 * Método que comprimirá datos en formato deflate a partir de un String proporcionado
			 * @param s String de datos de entrada
			 * @return Array de bytes en formato deflate
			 * @throws java.lang.Exception
			 */
			public static byte[] deflate(String s)
				throws java.lang.Exception{
				byte[] salida=null;

					if (s!=null){
						// getBytes uses the platform default charset, so decoding inflated bytes
						// must use the same charset to get the text back.
						salida=SerClsUtilZip.deflate(s.getBytes());
					}
					return salida;
			}

			/**
			 * Método que construira un array de bytes infladando el String proporcionado
			 * @param s String de datos de entrada
			 * @return Array de datos
			 * @throws java.lang.Exception
			 */
			public static byte[] inflate(String s)
				throws java.lang.Exception{
				byte[] salida=null;

					if (s!=null){
						// Works only if the string's bytes are exactly a zlib stream. Compressed
						// bytes turned into a String seldom convert back unchanged.
						salida=SerClsUtilZip.inflate(s.getBytes());
					}
					return salida;
			}

			/**
			 * Método que devolverá un array de bytes inflados
			 * @param b_array Array de datos
			 * @return array de datos inflados
			 * @throws java.lang.Exception
			 */
			public static byte[] inflate(byte[] b_array)
				throws java.lang.Exception{
				// Devolucion
				byte[] resultado=null;
						// Se procede a la operación sólo si hay datos
					if (b_array!=null){
						// Buffer de 64 bytes
						byte[] retorno=new byte[64];
						// Se mete un buffer de inflate
						Inflater inflater=new Inflater();
						inflater.setInput(b_array);
						ByteArrayOutputStream b_out=new ByteArrayOutputStream();
						int bytes_leidos=0;
						// inflate also returns 0 when it needs more input or a dictionary, so the
						// loop ending does not mean the data was complete.
						while((bytes_leidos=inflater.inflate(retorno))!=0){
							b_out.write(retorno,0,bytes_leidos);
						}
						boolean completo = inflater.finished();
						inflater.end();
						// Truncated input raises DataFormatException instead of returning partial
						// output. Corrupt data already throws from inflate.
						if (!completo) {
							throw new java.util.zip.DataFormatException("Datos comprimidos incompletos");
						}
						// Por si acaso :)
						b_out.flush();	
						// Resultado
						resultado=b_out.toByteArray();
						return resultado;
					}
					else{
						return resultado;
					}
			}

	/**
	 * Método para invocacion en modo MAIN
	 * @param args múltiples argumentos
	 * @throws java.lang.Exception
	 */
	public static void main(String[] args)
	throws java.lang.Exception{
		String cadena="holita";
		byte[] deflated=SerClsUtilZip.deflate(cadena);
		byte[] inflated=SerClsUtilZip.inflate(deflated);
		System.out.println("Obtenemos al final="+new String(inflated));
	}

}
