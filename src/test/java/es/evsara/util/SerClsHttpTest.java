/*
 * Runs SerClsHttp against the JDK's built-in HTTP and HTTPS servers, bound to the loopback address
 * on a free port. The plain test covers POST with basic authentication, a multi-byte body and both
 * forms of GET. The secure test generates a self-signed key with keytool and checks that the
 * no-argument instance and one given a store both reach the server. Each SerClsHttp call returns a
 * single string, which getResponseCode and getResponseContent pick apart.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import es.evsara.stubs.ProveedorIbmX509;

public class SerClsHttpTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Port 0 lets the system choose a free port, and each test reads it back through getAddress.
	 */
	private static final InetSocketAddress LOCAL = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);

	/** Responde con el código dado y "recibido:" seguido del contenido de la petición. */
	private static void responde(HttpExchange ex, int codigo) throws IOException {
		// Only the first line of the request body is echoed, and readLine drops its line ending.
		// The trailing \r\n that the assertions expect is therefore not written by this handler.
		String contenido = new BufferedReader(new InputStreamReader(ex.getRequestBody())).readLine();
		byte[] respuesta = ("recibido:" + (contenido == null ? "" : contenido)).getBytes();
		// The declared length is the byte count, so a body with multi-byte characters, such as the
		// euro string, is still framed correctly.
		ex.sendResponseHeaders(codigo, respuesta.length);
		ex.getResponseBody().write(respuesta);
		ex.close();
	}

	@Test
	public void getYPostConAutenticacionBasica() throws Exception {
		HttpServer servidor = HttpServer.create(LOCAL, 0);
		// Only usuario/clave pass the check, and any other pair gets 401 from the authenticator.
		servidor.createContext("/eco", ex -> responde(ex, 200)).setAuthenticator(new BasicAuthenticator("tpv") {
			public boolean checkCredentials(String usuario, String clave) {
				return "usuario".equals(usuario) && "clave".equals(clave);
			}
		});
		servidor.createContext("/aceptado", ex -> responde(ex, 202));
		servidor.start();
		try {
			int puerto = servidor.getAddress().getPort();
			SerClsHttp http = SerClsHttp.getInstance();
			http.setTimeout(5000);
			String url = "http://localhost:" + puerto + "/eco";
			String respuesta = http.sendPOST(url, "order=1", null, "usuario", "clave");
			assertEquals("200", http.getResponseCode(respuesta));
			assertEquals("recibido:order=1\r\n", http.getResponseContent(respuesta));
			assertEquals("401", http.getResponseCode(http.sendPOST(url, "order=1", null, "usuario", "otra")));
			// Contenido de varios bytes por carácter: la longitud va en bytes y la respuesta se lee entera
			String euros = SerClsRellenar.rellenaDerchaConSta("", "\u20ac", 300);
			assertEquals("recibido:" + euros + "\r\n", http.getResponseContent(http.sendPOST(url, euros, null, "usuario", "clave")));
			// This GET form takes the host, path and port separately. For the 202 answer, the
			// content is expected only from getResponseContentEx, while getResponseContent gives
			// an empty string.
			respuesta = http.sendGET("localhost", "/aceptado", puerto, "text/plain", "a=1");
			assertEquals("recibido:a=1\r\n", http.getResponseContentEx(respuesta));
			assertEquals("", http.getResponseContent(respuesta));
			respuesta = http.sendGET("http://localhost:" + puerto + "/aceptado", null, null);
			assertEquals("202", http.getResponseCode(respuesta));
		} finally {
			servidor.stop(0);
		}
	}

	@Test
	public void postPorHttpsConElAlmacenDeConfianza() throws Exception {
		Security.addProvider(new ProveedorIbmX509());
		File almacen = new File(tmp.getRoot(), "servidor.jks");
		Apoyo.generaClave(almacen, "servidor", "changeit");
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(almacen), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		SSLContext contexto = SSLContext.getInstance("TLS");
		// Only key managers are supplied, so the server presents the generated certificate. The
		// null trust managers and random leave the JDK defaults.
		contexto.init(kmf.getKeyManagers(), null, null);
		HttpsServer servidor = HttpsServer.create(LOCAL, 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(contexto));
		servidor.createContext("/eco", ex -> responde(ex, 200));
		servidor.start();
		try {
			String url = "https://localhost:" + servidor.getAddress().getPort() + "/eco";
			// Sin almacén propio, la instancia sin argumentos usa el almacén de confianza por defecto
			System.setProperty("javax.net.ssl.trustStore", almacen.getPath());
			assertEquals("recibido:order=0\r\n", SerClsHttp.getInstance().getResponseContent(SerClsHttp.getInstance().sendPOST(url, "order=0", null)));
			// This instance is given the store file and its password directly.
			SerClsHttp https = SerClsHttp.getInstance(almacen.getPath(), "changeit");
			https.setTimeout(5000);
			String respuesta = https.sendPOST(url, "order=2", null);
			assertEquals("recibido:order=2\r\n", https.getResponseContent(respuesta));
		} finally {
			servidor.stop(0);
		}
	}
}
