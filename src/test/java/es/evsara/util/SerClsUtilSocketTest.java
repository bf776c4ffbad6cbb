/*
 * Tests SerClsUtilSocket with plain and TLS sockets on the loopback address, running each test's
 * server on a pool thread. The setup generates a key store and saves a copy whose key has an empty
 * password, then points the javax.net.ssl key and trust store properties at that copy. eco accepts
 * one connection, echoes one byte and reports how many client certificates it saw; envia sends 42
 * and expects the same byte back.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Key;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerClsUtilSocketTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();
	/**
	 * A cached pool runs each echo server apart from the client, and shutdownNow after every test
	 * stops the pool.
	 */
	private final ExecutorService hilos = Executors.newCachedThreadPool();
	private final SerClsUtilSocket util = new SerClsUtilSocket();
	private File almacen;

	/** Un almacén con clave ("changeit") y, como almacén por defecto, la misma clave sin contraseña. */
	@Before
	public void creaAlmacenes() throws Exception {
		System.setProperty("configFiles", Apoyo.conf());
		almacen = new File(tmp.getRoot(), "servidor.jks");
		Apoyo.generaClave(almacen, "servidor", "changeit");
		KeyStore ks = new SerClsUtilCertificate().openKeyStore(almacen.getPath(), "changeit");
		Key clave = ks.getKey("servidor", "changeit".toCharArray());
		ks.setKeyEntry("servidor", clave, new char[0], ks.getCertificateChain("servidor"));
		File porDefecto = new File(tmp.getRoot(), "defecto.jks");
		FileOutputStream out = new FileOutputStream(porDefecto);
		ks.store(out, "changeit".toCharArray());
		out.close();
		System.setProperty("javax.net.ssl.keyStore", porDefecto.getPath());
		System.setProperty("javax.net.ssl.trustStore", porDefecto.getPath());
		System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
	}

	@After
	public void cierra() {
		hilos.shutdownNow();
	}

	/** Acepta una conexión y devuelve el byte recibido; dice cuántos certificados presentó el cliente. */
	private Future<Integer> eco(final ServerSocket servidor) {
		return hilos.submit(() -> {
			try (Socket s = servidor.accept()) {
				s.setSoTimeout(5000);
				// One byte is read and written back; read gives -1 if the client closes first, and
				// write sends only the low byte.
				s.getOutputStream().write(s.getInputStream().read());
				// Peer certificates are counted only when the server required client
				// authentication; otherwise the result is 0.
				return (s instanceof SSLSocket) && ((SSLSocket) s).getNeedClientAuth()
						? ((SSLSocket) s).getSession().getPeerCertificates().length : 0;
			} finally {
				// Each server accepts a single connection and is closed afterwards, whether or not
				// the echo succeeded.
				servidor.close();
			}
		});
	}

	private static void envia(Socket cliente) throws Exception {
		try (Socket s = cliente) {
			s.getOutputStream().write(42);
			assertEquals(42, s.getInputStream().read());
		}
	}

	@Test
	public void socketsPlanos() throws Exception {
		ServerSocket servidor = util.createServerSocket(0, LOCAL.getHostAddress());
		Future<Integer> fin = eco(servidor);
		envia(util.createSocket(LOCAL.getHostAddress(), servidor.getLocalPort(), 5000));
		// get waits for the server thread and rethrows any failure it had.
		fin.get();
	}

	@Test
	public void tlsConAlmacenesDadosYPorDefecto() throws Exception {
		// The same file and password are given for both the key store and the trust store,
		// followed by the alias and its key password.
		ServerSocket dado = util.getSSLServerSocketFactory(almacen.getPath(), "changeit", almacen.getPath(), "changeit",
				"servidor", "changeit").createServerSocket(0, 0, LOCAL);
		Future<Integer> fin = eco(dado);
		envia(util.createSSLSocket(LOCAL.getHostAddress(), dado.getLocalPort(), 5000));
		fin.get();

		ServerSocket porDefecto = util.createSSLServerSocket(0, LOCAL.getHostAddress());
		fin = eco(porDefecto);
		envia(util.createSSLSocket(LOCAL.getHostAddress(), porDefecto.getLocalPort(), 5000));
		fin.get();
	}

	@Test
	public void tlsConAutenticacionMutua() throws Exception {
		ServerSocket servidor = util.createSSLServerSocket(0, LOCAL.getHostAddress(), true);
		Future<Integer> fin = eco(servidor);
		envia(util.createSSLSocket(LOCAL.getHostAddress(), servidor.getLocalPort(), 5000));
		// With client authentication required, the server is expected to see exactly one
		// certificate from the client.
		assertEquals(1, fin.get().intValue());
	}

	@Test
	public void tlsRechazaOtroHostYAlmacenConClaveErronea() throws Exception {
		File otro = new File(tmp.getRoot(), "otro.jks");
		Apoyo.keytool("-genkeypair", "-keyalg", "RSA", "-alias", "otro", "-dname", "CN=otro", "-storetype", "JKS",
				"-keystore", otro.getPath(), "-storepass", "changeit", "-keypass", "changeit");
		// The client now trusts only the otro store, whose certificate names CN=otro, so the
		// handshake with this server is expected to fail.
		System.setProperty("javax.net.ssl.trustStore", otro.getPath());
		ServerSocket servidor = util.getSSLServerSocketFactory(otro.getPath(), "changeit", otro.getPath(), "changeit",
				"otro", "changeit").createServerSocket(0, 0, LOCAL);
		eco(servidor);
		try {
			envia(util.createSSLSocket(LOCAL.getHostAddress(), servidor.getLocalPort(), 5000));
			fail("certificado de confianza, pero de otro host");
		} catch (SSLHandshakeException e) {
		}
		try {
			// A wrong store password is expected to surface as an IOException from
			// createSSLContext.
			util.createSSLContext(null, null, almacen.getPath(), "otra", null, null);
			fail("contraseña del almacén errónea");
		} catch (IOException e) {
		}
	}

	@Test
	public void isAliveContraEcoUdp() throws Exception {
		// isAlive is expected to probe the UDP echo port 7, so a one-shot echo is bound there on
		// the loopback address.
		final DatagramSocket eco = new DatagramSocket(7, LOCAL);
		hilos.submit(() -> {
			DatagramPacket p = new DatagramPacket(new byte[128], 128);
			eco.receive(p);
			eco.send(p);
			return null;
		});
		try {
			assertTrue(SerClsUtilSocket.isAlive(LOCAL.getHostAddress()));
		} finally {
			eco.close();
		}
		// Once the socket is closed nothing answers, so the InetAddress form must report false.
		assertFalse(SerClsUtilSocket.isAlive(LOCAL));
	}
}
