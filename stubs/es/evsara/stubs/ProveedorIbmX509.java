/*
 * STAND-IN, not part of the library: a small security Provider that answers the algorithm
 * "IbmX509" of IBM's Java runtime (asked for by SerClsHttp) for KeyManagerFactory and
 * TrustManagerFactory, handing on to this JDK's own SunX509 and PKIX factories.
 * IBM's runtime has its provider installed; here a caller adds this one with Security.addProvider.
 */
package es.evsara.stubs;

import java.security.KeyStore;
import java.security.Provider;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.KeyManagerFactorySpi;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

public class ProveedorIbmX509 extends Provider {

	public ProveedorIbmX509() {
		super("IbmX509Stub", 1.0, "Stand-in de IbmX509 sobre SunX509 y PKIX");
		put("KeyManagerFactory.IbmX509", Claves.class.getName());
		put("TrustManagerFactory.IbmX509", Confianza.class.getName());
	}

	public static class Claves extends KeyManagerFactorySpi {
		private final KeyManagerFactory kmf;

		public Claves() throws Exception {
			kmf = KeyManagerFactory.getInstance("SunX509");
		}

		protected void engineInit(KeyStore ks, char[] password) throws java.security.KeyStoreException, java.security.NoSuchAlgorithmException, java.security.UnrecoverableKeyException {
			kmf.init(ks, password);
		}

		protected void engineInit(ManagerFactoryParameters spec) throws java.security.InvalidAlgorithmParameterException {
			kmf.init(spec);
		}

		protected KeyManager[] engineGetKeyManagers() {
			return kmf.getKeyManagers();
		}
	}

	public static class Confianza extends TrustManagerFactorySpi {
		private final TrustManagerFactory tmf;

		public Confianza() throws Exception {
			tmf = TrustManagerFactory.getInstance("PKIX");
		}

		protected void engineInit(KeyStore ks) throws java.security.KeyStoreException {
			tmf.init(ks);
		}

		protected void engineInit(ManagerFactoryParameters spec) throws java.security.InvalidAlgorithmParameterException {
			tmf.init(spec);
		}

		protected TrustManager[] engineGetTrustManagers() {
			return tmf.getTrustManagers();
		}
	}
}
