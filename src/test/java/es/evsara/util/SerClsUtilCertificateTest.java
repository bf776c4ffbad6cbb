/*
 * Tests SerClsUtilCertificate against JKS stores built with keytool in a temporary folder. Before
 * each test, a store gets two self-signed key pairs and a trusted-certificate copy of the first,
 * and is then saved back to the file. The tests turn certificates into KeyInfo-style XML, sign and
 * verify data, open and check stores, read the default stores from the javax.net.ssl properties,
 * and import a PKCS12 key into a master store under conf/.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class SerClsUtilCertificateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final SerClsUtilCertificate util = new SerClsUtilCertificate();
	private File almacen;
	private KeyStore ks;

	@Before
	public void creaAlmacen() throws Exception {
		System.setProperty("configFiles", Apoyo.conf());
		almacen = new File(tmp.getRoot(), "almacen.jks");
		Apoyo.generaClave(almacen, "uno", "changeit");
		Apoyo.generaClave(almacen, "dos", "changeit");
		ks = util.openKeyStore(almacen.getPath(), "changeit");
		// The trusted-certificate entry is what the default-trust-store test looks for under alias
		// ca.
		ks.setCertificateEntry("ca", ks.getCertificate("uno"));
		// Storing writes the new entry back to the file, so methods that reopen the store by path
		// also see it.
		FileOutputStream out = new FileOutputStream(almacen);
		ks.store(out, "changeit".toCharArray());
		out.close();
	}

	private static int cuenta(Document doc, String etiqueta) {
		Vector v = new Vector();
		SerClsXMLUtils.buscaListaHijos(doc.getDocumentElement(), etiqueta, v);
		return v.size();
	}

	@Test
	public void certificadosAKeyInfoFirmaYAlmacenes() throws Exception {
		X509Certificate uno = (X509Certificate) ks.getCertificate("uno");
		Document doc = util.Certificate2XML(uno);
		assertEquals("CN=localhost", SerClsXMLUtils.dameValorEl(doc.getDocumentElement(), "X509Data/X509SubjectName"));
		assertEquals(uno.getSerialNumber().toString(), SerClsXMLUtils.dameValorEl(doc.getDocumentElement(), "X509Data/X509IssuerSerial/X509SerialNumber"));
		assertEquals(2, cuenta(util.Certificate2XML(new X509Certificate[] { uno, (X509Certificate) ks.getCertificate("dos") }), "X509Certificate"));
		File der = new File(tmp.getRoot(), "uno.der");
		assertTrue(util.saveCertificateToFile(uno, der.getPath()));
		// The DER file written just before is read back as one certificate element.
		assertEquals(1, cuenta(util.Certificate2XML(der), "X509Certificate"));

		PrivateKey clave = (PrivateKey) util.getKey(ks, "uno", "changeit");
		byte[] firma = util.signWithPrivateKey("pago".getBytes(), clave);
		assertTrue(util.verifyWithPublicKey("pago".getBytes(), firma, uno.getPublicKey()));
		// Changing the data by one byte must make verification fail.
		assertFalse(util.verifyWithPublicKey("pagos".getBytes(), firma, uno.getPublicKey()));

		assertTrue(util.checkKeyStore(almacen.getPath(), "changeit".toCharArray()));
		// A wrong password is expected to give false rather than an exception.
		assertFalse(util.checkKeyStore(almacen.getPath(), "otra".toCharArray()));
		// Alias dos holds a self-signed chain of one certificate, so the path has one entry.
		assertEquals(1, util.createCertPath(ks.getCertificateChain("dos")).getCertificates().size());
		util.addEntry(ks, "tres", clave, "clave3", new X509Certificate[] { uno });
		assertTrue(ks.isKeyEntry("tres"));
	}

	@Test
	public void almacenesPorDefectoDeLasPropiedadesJavaxNetSsl() throws Exception {
		System.setProperty("javax.net.ssl.keyStore", almacen.getPath());
		System.setProperty("javax.net.ssl.trustStore", almacen.getPath());
		System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
		assertTrue(util.getDefaultKeyStore().isKeyEntry("uno"));
		assertTrue(util.getDefaultTrustStore().isCertificateEntry("ca"));
	}

	@Test
	public void exportaPKCS12AlAlmacenMaster() throws Exception {
		File p12 = new File(tmp.getRoot(), "cliente.p12");
		// A DSA key lets the assertion below recognise the imported key among the RSA entries of
		// the master store.
		Apoyo.keytool("-genkeypair", "-keyalg", "DSA", "-keysize", "2048", "-alias", "cliente", "-dname", "CN=cliente",
				"-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "PKCS12_PASSWORD");
		// The master store lives at a fixed relative path. It is deleted first so that keytool
		// creates it fresh with exactly the two listed aliases.
		File master = new File("conf/TestingMASTERKeyStore");
		master.getParentFile().mkdirs();
		master.delete();
		for (String alias : new String[] { "cthRootMaster", "cthSubRootAcquirerMaster" }) {
			Apoyo.keytool("-genkeypair", "-keyalg", "RSA", "-alias", alias, "-dname", "CN=" + alias, "-storetype", "JKS",
					"-keystore", master.getPath(), "-storepass", "changeit", "-keypass", "changeit");
		}
		util.workWithPKCS12(p12.getAbsolutePath(), "PKCS12_PASSWORD");
		KeyStore resultado = util.openKeyStore(master.getPath(), "changeit");
		assertEquals("DSA", resultado.getKey("master_ssl_client", "PKCS12_PASSWORD".toCharArray()).getAlgorithm());
		// The imported key is expected under master_ssl_client, still protected by the PKCS12
		// password, with a chain of three certificates.
		assertEquals(3, resultado.getCertificateChain("master_ssl_client").length);
	}
}
