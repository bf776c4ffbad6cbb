/*
 * Builds raw HTTP/1.1 GET and POST requests by hand over plain or TLS sockets, and pulls the
 * status code and body out of the response text. The sendGET/sendPOST methods split a URL into
 * protocol, host, port and path, open a socket with createSocket or createSSLSocket, and hand it
 * to getGETResponse or getPOSTResponse. Those write the request line, headers and body, then read
 * the whole reply with getServerResponse. Instances are lazy singletons, and the static sslContext
 * built by the truststore constructor is shared by every instance that opens a TLS socket.
 */
package es.evsara.util;

import es.evsara.arq.SerClsBase;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 
 *  SerClsHttp permite generar mensajes HTTP y recibir respuestas de URL tanto HTTP como HTTPS.
 */
public class SerClsHttp extends SerClsBase {

  /**
   * Plain singleton returned by getInstance(), created on first call and reused afterwards.
   */
  private static SerClsHttp instancia = null;
  /**
   * Singleton from getInstance(trustStore, password). Only the first call's truststore arguments
   * are used; later calls get the same object whatever they pass.
   */
  private static SerClsHttp instanciaHttps = null;
  /**
   * Read timeout in milliseconds, applied to every socket opened after it is set. 180000 ms is 180
   * s.
   */
  private int timeout = 180000;
  /**
   * Static, so once the truststore constructor runs, TLS sockets from the plain instance also use
   * this context. While it is null, createSSLSocket falls back to the default factory.
   */
  private static SSLContext sslContext;
  /**
   * Converted by SerClsUtilHexadecimal.toByteArray into the bytes written after each request line
   * and header. The same bytes are appended to each extracted body line, because readLine strips
   * the original terminator.
   */
  private static String SALTO_LINEA = "0D0A";
  
  private SerClsHttp() throws Exception {
    
  }
  
	/**
	 * Loads a JKS keystore and uses it both as key material (client certificates) and as the trust
	 * store, so one file and one password serve both roles.
	 */
	private SerClsHttp(String trustStore, String trustStorePassword) throws Exception {	
    
		KeyStore ks = KeyStore.getInstance("JKS");
    
		ks.load(new FileInputStream(trustStore), trustStorePassword.toCharArray());
		// getInstance throws NoSuchAlgorithmException if no installed provider offers "IbmX509",
		// so construction fails on runtimes without that provider.
		KeyManagerFactory  kmf = KeyManagerFactory.getInstance("IbmX509");
		kmf.init(ks, trustStorePassword.toCharArray());
		
		TrustManagerFactory  tmf = TrustManagerFactory.getInstance("IbmX509");
		tmf.init(ks);
    		
		TrustManager tm[] = tmf.getTrustManagers();
		// Replaces the shared static context. This affects TLS sockets created by any instance
		// from now on.
		sslContext =  SSLContext.getInstance("SSL");
		sslContext.init(kmf.getKeyManagers(), tm, null);
    
	}


	/**
	 * Establece el valor del temporizador de espera utilizado, en milisegundos. **/
	public void setTimeout(int milisegundos) {
		timeout = milisegundos;
	}


	/**
	 * Extrae el valor del código de estado devuelto en la cabecera de la respuesta HTTP devuelta
	 * por el servidor al que se llamo, por ejemplo: 302, 200, etc.
	 * **/
	public String getResponseCode(String respuesta) {

		// Returned unchanged when no line starts with "HTTP/" or when reading fails.
		String codigoStr = "000";
		
		try { 
			BufferedReader reader = new BufferedReader(new StringReader(respuesta));
			String linea = reader.readLine();
			while (linea != null) {
				// Every matching line overwrites codigoStr, so the last status line in the text
				// wins. For example, after an interim response and a final one, the final code is
				// kept.
				if (linea.indexOf("HTTP/") == 0) {
					                
          Debug("Cabecera con c\u00f3digo de estado=" + linea);                  
					int i = linea.indexOf(" ");
					// Takes the three characters after the first space. For "HTTP/1.1 202
					// Accepted", i is 8 and substring(9, 12) gives "202".
					codigoStr = linea.substring(i + 1, i + 4);
				}
				linea = reader.readLine();
			}
			return codigoStr;
		} catch (Exception e) {
			Debug("Error tomando el ResponseCode" + e);
		}
		return codigoStr;

	}


	/** Extrae el contenido de una respuesta HTTP con código 202 */
	public String getResponseContentEx(String respuesta) {

		String content = "";
		boolean conCodigo202 = false;
		boolean enContenido = false;
    
		try {
			BufferedReader reader   = new BufferedReader(new StringReader(respuesta));
			String         linea        = reader.readLine();        
		  
			while (linea != null) {

				// Three phases: look for the status line, skip headers until the first empty line,
				// then collect every remaining line.
				if (conCodigo202 == false)  {

					if (linea.indexOf("HTTP/") != -1) {

						// Matches "202" anywhere in any line containing "HTTP/", not only in the
						// code field. If no line matches, the method returns "".
						conCodigo202 = (linea.indexOf("202") != -1);
					}		
            
				} else {

					if (enContenido == false){
						enContenido = linea.equals("");                
					} else {
						// Each body line is followed by the terminator bytes, so the result always
						// ends with one, even after the last line.
						content+= linea
            + new String(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));		
					}
				}

				linea = reader.readLine();
                
			}
		}catch (Exception e){
			Debug("Error tomando el getResponseContentEx" + e.getMessage());
		}
    
			return content;
	}


	/** Extrae el contenido de una respuesta HTTP con código 200 */
	public String getResponseContent(String respuesta) {

		String content = "";
		boolean conCodigo200 = false; 
		boolean enContenido = false;

		try{

			BufferedReader reader   = new BufferedReader(new StringReader(respuesta));
			String         linea        = reader.readLine();
			while (linea != null) {
            
				// Same three-phase scan as getResponseContentEx, keyed on "200" instead of "202".
				if (conCodigo200 == false) {
				
					if (linea.indexOf("HTTP/") != -1) {
					
						conCodigo200 = (linea.indexOf("200") != -1);
					}
            
				} else {

					if (enContenido == false) {
          
						enContenido = linea.equals("");

					} else {

						content+= linea
            + new String(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));
					}
            
				}
                
				linea = reader.readLine();

			}
      
		} catch (Exception e) {

			Debug("Error tomando el getResponseContent" + e);
		}
			return content;
	}

	public static SerClsHttp getInstance() throws Exception {

		// Not synchronized: two threads calling at the same time may each construct an instance.
		if (SerClsHttp.instancia == null) {
			SerClsHttp.instancia = new SerClsHttp();
		}
		return SerClsHttp.instancia;
	} 

	public static SerClsHttp getInstance(String trustStore, String trustStorePassword) throws Exception{

			if (SerClsHttp.instanciaHttps == null){
				SerClsHttp.instanciaHttps   = new SerClsHttp(trustStore, trustStorePassword);
			}
			return SerClsHttp.instanciaHttps;    
	}


	/**
	 * Enviar el GET a un Servidor http con el server name, file, y el numero del puerto indicado.
	 * El Content-type y el Content se enviaran en el mensaje (parametros)
	 *
	 * @param server Nombre del sevidor a donde se dirige el request
	 * @param file nombre del archivo
	 * @param port Puerto en el servidor
	 * @param content_type Tipo del Content
	 * @param content Contenido del mensaje
	 */
	public String sendGET(String server, String file, int port, String content_type, String content) throws Exception {

    Debug("------ Haciendo un GET a http://" + server + "/" + file);

		// Plain socket only; this overload never uses TLS, whatever port is given.
		Socket socket = createSocket(server, port);
		socket.setSoTimeout(timeout);

		return getGETResponse(file, content_type, content, socket, server, port);

	}
	/**
	 * Publica un POST al URL pasado con el mensaje y el contenido
	 *
	 * @param url url de destino
	 * @param content contenido del mensaje (parametros) 
	 * @param content_type Tipo del Content
	 */
	public String sendPOST(String url, String content, String content_type) throws Exception {
		return sendPOST(url, content, content_type, null, null);
	}
	
	/**
	 *  Publica un POST con autenticacion basica si se indican usuario y password
	 *
	 * @param url url de destino
	 * @param content contenido del mensaje (peticion)
	 * @param content_type Tipo del Content
	 * @param usuario usuario para la autenticacion
	 * @param password clave para la autenticacion
	 */
	public String sendPOST(String url, String content, String content_type, String usuario, String password) throws Exception {

		
		String protocol = null, server = null, file = null;
		int port = 80;
		boolean ssl = false; 
		Socket socket = null;


		url = url.trim();
		// Everything before the first ':' is the protocol; a URL with no ':' makes indexOf return
		// -1, and substring then throws.
		protocol = url.substring(0, url.indexOf(":"));
		
    ssl = protocol.equalsIgnoreCase("https");
		if (ssl) {
			port = 443;
		}

		String temp = url.substring(protocol.length() + 3);
		server = temp.substring(0, temp.indexOf("/"));
		file = temp.substring(temp.indexOf("/"));

		// An explicit port overrides the 80/443 default. With "host:8080", port becomes 8080 and
		// server becomes "host".
		if (server.indexOf(":") != -1) {
			String new_port = server.substring(server.indexOf(":") + 1).trim();    
			port = Integer.parseInt(new_port);
			server = server.substring(0, server.indexOf(":"));
		}

    Debug("------ Haciendo un POST a " + protocol + "://" + server + file);

		if (ssl) { // SSL socket
			socket = createSSLSocket(server, port);
		} else { // else normal socket
			socket = createSocket(server, port);
		}

			socket.setSoTimeout(timeout);

		return getPOSTResponse(file, content_type, content, socket, server, port, usuario, password);
	} 


	public String sendGET(String url, String content, String content_type) throws Exception {

		String protocol = null, server = null, file = null;
		int port = 80;
		boolean ssl = false; 
		Socket socket = null;

		Debug("Intentaremos un GET a la URL=" + url);

		url = url.trim();
		protocol = url.substring(0, url.indexOf(":"));
		ssl = protocol.equalsIgnoreCase("https");
		if (ssl)
			port = 443;

		String temp = url.substring(protocol.length() + 3);
		server = temp.substring(0, temp.indexOf("/"));
		file = temp.substring(temp.indexOf("/"));

		if (server.indexOf(":") != -1) {
			String new_port = server.substring(server.indexOf(":") + 1).trim();    
			port = Integer.parseInt(new_port);
			server = server.substring(0, server.indexOf(":"));
		}

   Debug("------ Haciendo un POST a " + protocol + "://" + server + file);

   
		if (ssl) { // SSL socket
			socket = createSSLSocket(server, port);
		} else { // else normal socket  
			socket = createSocket(server, port);
		}
		socket.setSoTimeout(timeout);

		return getGETResponse(file, content_type, content, socket, server, port);
	} 

	private String getPOSTResponse(String file, String content_type, String content, Socket socket, String server, int port) throws Exception {
		return getPOSTResponse(file, content_type, content, socket, server, port, null, null);
	}

	private String getPOSTResponse(String file, String content_type, String content, Socket socket, String server, int port, String usuario, String password) throws Exception {

		String salida = ""; 
		String linea = null;    
		String cadena = null;
		OutputStream out = socket.getOutputStream();

		linea = "POST " + file + " HTTP/1.1";
		Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));
		
		// Basic authentication is sent only when both usuario and password are non-null. The
		// credentials are base64-encoded by SerClsCifrador and kept out of the debug log.
		if ((usuario != null) && (password != null)) {

			cadena = usuario + ":" + password;
			cadena   = SerClsCifrador.codificarBASE64(cadena.getBytes());                            
			linea = "Authorization: Basic " + cadena;
			Debug("Authorization: Basic ****");
			out.write(linea.getBytes());
			out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));
		}

		linea = "Host: " + server;
		// The port is added to Host only when it differs from the two defaults.
		if ((port != 80) && (port != 443)) {linea += (":" + port);}
		Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));

		// Asks the server to close the connection after replying; getServerResponse depends on
		// this, since it reads until end of stream.
		linea = "Connection: close"; 
		Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));

		linea = "Content-type: " + ((content_type != null) ? content_type : "application/x-www-form-urlencoded");
		Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));
    
		// The length is counted with the same default-charset getBytes used to write the body, so
		// header and body agree. A null content is sent as length 0 with no body.
		linea = "Content-length: " + ((content != null) ? String.valueOf(content.getBytes().length) : "0");
		Debug(linea);            
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));
		// A second terminator makes the empty line that ends the headers.
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));

		if (content != null) {

			Debug(content);
			out.write(content.getBytes());
		}

		out.flush();

		// Blocks until the server closes the stream or the read timeout raises an exception.
		salida = getServerResponse(socket.getInputStream());
    
		return salida;

	}

	private String getGETResponse(String file, String content_type, String content, Socket socket, String server, int port) throws Exception {

		String salida = ""; 
		String linea = null;    
		OutputStream out = socket.getOutputStream();

		linea = "GET " + file + " HTTP/1.1";
    Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));

		linea = "Host: " + server;
		if ((port != 80) && (port != 443)) {linea += (":" + port);}
    Debug(linea);    
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));

		linea = "Connection: close";
    Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));

		linea = "Content-type: " + ((content_type!=null) ? content_type : "application/x-www-form-urlencoded");
    Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));
    
		linea = "Content-length: " + ((content != null) ? String.valueOf(content.getBytes().length) : "0");
    Debug(linea);
		out.write(linea.getBytes());
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));
		out.write(SerClsUtilHexadecimal.toByteArray(SALTO_LINEA));

		if (content != null) {                
			Debug(content);
			out.write(content.getBytes());
		}

		out.flush();

		Debug("----SALIDA -----------------------------");
		salida = getServerResponse(socket.getInputStream());
		Debug(salida);    
		Debug("---------------------------------");
    
		return salida;
	}

	private Socket createSSLSocket(String server, int port) throws Exception {


		// Uses the truststore-based context when one has been built by any instance, otherwise the
		// JVM default socket factory.
		SSLSocketFactory factory = (sslContext != null) ? sslContext.getSocketFactory() : (SSLSocketFactory) SSLSocketFactory.getDefault();

    Debug("Abre el socket SSL para conectar con " + server + " en el puerto " + port);
    
		SSLSocket socket = (SSLSocket) factory.createSocket(server, port);
		SSLParameters sslParams = socket.getSSLParameters();
		// With "HTTPS" endpoint identification, the handshake checks that the server certificate
		// matches the host name.
		sslParams.setEndpointIdentificationAlgorithm("HTTPS");
		socket.setSSLParameters(sslParams);
    
		socket.setSoTimeout(timeout);
    
		return socket;

	} 

	private  Socket createSocket (String server, int port) throws IOException {

    Debug("Abre el socket para conectar con " + server + " en el puerto " + port);

		Socket socket = new Socket(server, port);
		socket.setSoTimeout(timeout);
		return socket;

	} 

	private String getServerResponse(InputStream sock_in) throws IOException {

		ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
		byte [] b_array = new byte[256]; 

		BufferedInputStream in = new BufferedInputStream(sock_in, 512);

		Debug("------ Leyendo del servidor");
		int count = -1;
		String recibo = "";    
		// Reads in 256-byte chunks until end of stream; each chunk is logged and added to the
		// buffer.
		while((count = in.read(b_array, 0, b_array.length)) != -1) {
			recibo = new String(b_array, 0, count);
      Debug(recibo);
			buffer.write(b_array, 0, count);
      }
		// Closing the wrapped socket input stream also closes the socket.
		in.close();
		Debug("------ Terminamos lectura del servidor");
		return buffer.toString();

	}

	//Método main de prueba para esta clase
	public static void main(String[] arg) {

		try{
        
      
      String trustStore = "trusted_cacerts"; 
      String trustStorePassword = "changeit";
      // Builds the TLS singleton from a truststore file in the working directory; the POST
      // response is discarded and exceptions are only printed.
      SerClsHttp httpObj = SerClsHttp.getInstance(trustStore, trustStorePassword);

      httpObj.setTimeout(30000);            

      httpObj.sendPOST("https://sis.sermepa.es/soapUtil/rpcrouter", "order=428105267&store=e43", "application/x-www-form-urlencoded");

      
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
}
