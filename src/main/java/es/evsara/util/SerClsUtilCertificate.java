/*
 * Gathers X.509 helpers in one class. It finds the default key store and trust store paths from
 * the TLS entries of SerClsXMLProperties, falling back to the javax.net.ssl system properties, and
 * loads those stores lazily into fields. It parses certificates from bytes or files and turns them
 * into a KeyInfo/X509Data DOM document. It signs and verifies with SHA1withRSA, and it opens,
 * checks and updates key stores. Certificates converted from files go through
 * ByteArray2X509Certificate and are cached per instance by file name. Most methods report failure
 * by catching exceptions and returning null or false; signWithPrivateKey, verifyWithPublicKey and
 * addEntry throw instead.
 */
package es.evsara.util;

import es.evsara.arq.SerClsBase;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class SerClsUtilCertificate extends SerClsBase {

	/**
	 * Cache of parsed certificates keyed by the bare file name (File.getName()), not the full
	 * path, and created on first use by getCertificates. Being a Hashtable, it rejects null keys
	 * and values.
	 */
	private Hashtable certificates = null;
	private String sTRUSTED_CACERTS = null;
	private char[] sTRUSTED_CACERTS_PASSWORD = null;
	private String sKEYSTORE = null;
	private String sKEYSTORE_PASSWORD = null;

	/**
	 * Each store is loaded at most once by getDefaultKeyStore or getDefaultTrustStore and then
	 * reused for the life of the instance.
	 */
	private KeyStore defaultKeyStore = null;
	private KeyStore defaultTrustStore = null;

	private Hashtable getCertificates() {
		if (certificates==null) {
			certificates = new Hashtable();
		}
		return certificates;
	}
	
	/**
	 * Resolves the path once. The TLS/truststore property wins, then javax.net.ssl.trustStore. If
	 * both are null the field stays null, so the lookup is repeated on the next call.
	 */
	public String getDefaultTrustStoreFile() {
		if (sTRUSTED_CACERTS==null) {
			sTRUSTED_CACERTS = es.evsara.util.SerClsXMLProperties.obtenerValorPropiedad("TLS/truststore");
			if (sTRUSTED_CACERTS==null) {
				sTRUSTED_CACERTS = System.getProperty("javax.net.ssl.trustStore");
			}
		}
		return sTRUSTED_CACERTS;
	}

	/**
	 * Same resolution order as the trust store: TLS/keystore first, then javax.net.ssl.keyStore,
	 * cached only once non-null.
	 */
	public String getDefaultKeyStoreFile() {
		if (sKEYSTORE==null) {
			sKEYSTORE = es.evsara.util.SerClsXMLProperties.obtenerValorPropiedad("TLS/keystore");
			if (sKEYSTORE==null) {
				sKEYSTORE = System.getProperty("javax.net.ssl.keyStore");
			}		
		}
		return sKEYSTORE;
	}

	/**
	 * This password is used to open both the default key store and the default trust store. It is
	 * resolved from TLS/keystorePassword, then javax.net.ssl.keyStorePassword.
	 */
	private String getDefaultKeyStorePassword() {
		if (sKEYSTORE_PASSWORD==null) {
			setDefaultKeyStorePassword(es.evsara.util.SerClsXMLProperties.obtenerValorPropiedad("TLS/keystorePassword"));
			if (sKEYSTORE_PASSWORD==null) {
				setDefaultKeyStorePassword(System.getProperty("javax.net.ssl.keyStorePassword"));
			}
		}
		return sKEYSTORE_PASSWORD;
	}

	private void setDefaultKeyStorePassword(String svalue) {
		sKEYSTORE_PASSWORD = svalue;
	}

	/***** Certificate2XML
	Convierte el certificado pasado a un XML que puede insertarse como
	parte de un xml-dsig
	@param cert Certificado
	@return org.w3c.dom.Document
	*****/
	public org.w3c.dom.Document Certificate2XML(X509Certificate cert) {
		/////  metodo alternativo
		X509Certificate[] certs = new X509Certificate[1];
		certs[0] = cert;
		return Certificate2XML(certs);
	}
	
	/**
	 * Issuer, serial number, subject key identifier and subject name come only from certs[0],
	 * while every certificate in the array, in order, is appended as a base64 X509Certificate
	 * element. An empty or null array fails before the document is parsed, so null is returned. A
	 * failure after parsing returns the partly filled document.
	 */
	public org.w3c.dom.Document Certificate2XML(X509Certificate[] certs) {
		org.w3c.dom.Document doc = null;
		try {
			X509Certificate cert = certs[0];
			org.w3c.dom.Element X509IssuerSerialElement;


			doc = es.evsara.util.SerClsXMLUtils.parsearDocumento(new java.io.StringReader("<KeyInfo></KeyInfo>"));
			org.w3c.dom.Element el = doc.getDocumentElement();

			String issuerName = ((cert.getIssuerDN()==null)?"":cert.getIssuerDN().toString());
			String serialNumber = ((cert.getSerialNumber()==null)?"":cert.getSerialNumber().toString());
			String subjectName = ((cert.getSubjectDN()==null)?"":cert.getSubjectDN().getName());
			String x509Certificate = ((cert.toString()==null)?"":cert.toString());
			// getExtensionValue returns the raw DER-wrapped extension bytes, which are
			// base64-encoded unchanged below. If the extension is absent the result is null and no
			// X509SKI element is written.
			byte[] b_SKI = cert.getExtensionValue("2.5.29.14");
			String SKI = null;
			if (b_SKI!=null) {
				SKI = es.evsara.util.SerClsUtilByte.base64encode(b_SKI);
			}
			
			org.w3c.dom.Element x509DataElement = es.evsara.util.SerClsXMLUtils.insertaElementoValor(el,"X509Data","");
			X509IssuerSerialElement = es.evsara.util.SerClsXMLUtils.insertaElementoValor(x509DataElement,"X509IssuerSerial","");
			es.evsara.util.SerClsXMLUtils.insertaElementoValor(X509IssuerSerialElement,"X509IssuerName",issuerName);
			es.evsara.util.SerClsXMLUtils.insertaElementoValor(X509IssuerSerialElement,"X509SerialNumber",serialNumber);

			if (SKI!=null) {
				es.evsara.util.SerClsXMLUtils.insertaElementoValor(x509DataElement,"X509SKI",SKI);
			}
			if (subjectName!=null) {
				es.evsara.util.SerClsXMLUtils.insertaElementoValor(x509DataElement,"X509SubjectName",subjectName);
			}
			for (int i=0; i<certs.length; i++) {
				es.evsara.util.SerClsXMLUtils.insertaElementoValor(x509DataElement,"X509Certificate",es.evsara.util.SerClsUtilByte.base64encode(certs[i].getEncoded()),true);
			}
			return doc;
		} catch (Exception err) {
			err.printStackTrace();
		}
		return doc;
	}
	
	
	/**
	 * Looks the certificate up in the cache first. A file that fails to parse is not cached:
	 * ByteArray2X509Certificate returns null, Hashtable.put throws on the null value, and the
	 * catch clears cert so null is returned. The file is therefore read again on each call.
	 */
	public org.w3c.dom.Document Certificate2XML(java.io.File filename) {
		X509Certificate cert = null;
		byte[] bytes=null;

		///  busco en la caché de los certificados
		cert = (X509Certificate)getCertificates().get(filename.getName());
		if (cert==null) {
			try {
				bytes = es.evsara.util.SerClsUtilByte.getFileAsByteArray(filename);
				cert = ByteArray2X509Certificate(bytes);
				getCertificates().put(filename.getName(),cert);
			} catch (Exception e) {
				cert=null;
			}
		}
		if (cert==null) {
			return null;
		}
		return Certificate2XML(cert);
	}

	/***** signWithPrivateKey
	Firma el array que se le pasa con una clave privada que
	se le proporciona
	@param data byte[]
	@param private_key PrivateKey
	*****/
	public final byte[] signWithPrivateKey(byte data[], 
				PrivateKey private_key) throws Exception {
		// Both arguments are checked up front, so a null gives a descriptive message rather than
		// an exception from Signature.
		if (private_key==null) {
			throw new Exception("La clave privada es nula");
		}
		if (data==null) {
			throw new Exception("Los datos a firmar son nulos");
		}
		// The algorithm must match verifyWithPublicKey. initSign rejects keys that are not RSA.
		java.security.Signature SIG = java.security.Signature.getInstance("SHA1withRSA");
		SIG.initSign(private_key);
		SIG.update(data);
		return SIG.sign();
	}

	/***** verifyWithPublicKey
	Verifica la firma pasada con la clave pública
	@param data byte[]
	@param firma byte[]
	@param public_key PublicKey
	@return boolean
	*****/
	public final boolean verifyWithPublicKey(byte[] data, 
				byte[] firma,
				PublicKey public_key) throws Exception {
		// Uses the same algorithm as signWithPrivateKey, so its output checked with the matching
		// public key gives true. A non-matching signature gives false, while a malformed one may
		// throw SignatureException.
		java.security.Signature SIG = java.security.Signature.getInstance("SHA1withRSA");
		SIG.initVerify(public_key);
		SIG.update(data);
		return SIG.verify(firma);
	}

	/***** getDefaultKeyStore()
	Obtiene el KeyStore por defecto, cargado en memoria
	@return KeyStore
	*****/
	public KeyStore getDefaultKeyStore() {
		 // Loads only when a path is configured, using the JVM default key store type. Any
		 // failure, including a null password, is printed and swallowed.
		 if (defaultKeyStore==null  && getDefaultKeyStoreFile()!=null) {
		 	try {
		 		defaultKeyStore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
				defaultKeyStore.load(new BufferedInputStream(new FileInputStream(getDefaultKeyStoreFile()),512),getDefaultKeyStorePassword().toCharArray());
		 	} catch (Exception e) {
		 		e.printStackTrace();
		 	}
		 }
		 return defaultKeyStore;
	}
	

	/***** getDefaultTrustStore()
	Obtiene el TrustStore por defecto, cargado en memoria
	@return KeyStore
	*****/
	public KeyStore getDefaultTrustStore() {
		if (defaultTrustStore==null && getDefaultTrustStoreFile()!=null) {
			try {
		 		defaultTrustStore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
				// The trust store is opened with the password resolved by
				// getDefaultKeyStorePassword.
				defaultTrustStore.load(new BufferedInputStream(new FileInputStream(getDefaultTrustStoreFile()),512),getDefaultKeyStorePassword().toCharArray());
		 	} catch (Exception e) {
		 		e.printStackTrace();
		 	}
		}
		return defaultTrustStore;
	}

	/**
	 * Metodo que instancia el KeyStore
	 *
	 * @return java.security.KeyStore
	 */
	public java.security.KeyStore openKeyStore(String sKeystoreFile, String sKeystorePassword) {
		// Returns null when the file cannot be opened, the password is null or the store fails to
		// load. The file is read through a 4 KB buffer.
		java.security.KeyStore objRetorno = null;

		if (objRetorno == null) {
			try {
				java.io.File objFile = new java.io.File(sKeystoreFile);

				objRetorno = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());

				objRetorno.load(new java.io.BufferedInputStream(new java.io.FileInputStream(objFile.getAbsolutePath()),4096),sKeystorePassword.toCharArray());
			} catch (Exception e) {
				e.printStackTrace();
				objRetorno = null;
			}
		}
		return objRetorno;
	}

	
	/***** ByteArray2X509Certificate
	Convierte un array de bytes en un X509Certificate. Si contiene
	varios certificados, devuelve el último.
	@param bytes byte[]
	@return X509Certificate
	*****/
	public X509Certificate ByteArray2X509Certificate(byte[] bytes) {
		 // Reads certificates one after another from the same stream until it is exhausted,
		 // keeping only the last one. Example: bytes holding certificate A followed by B return B.
		 // If a later certificate fails to parse, the last one read before it is returned. Null
		 // input or a failure on the first certificate gives null.
		 X509Certificate cert = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            while (bais.available() > 0) {
                cert =
                    (java.security.cert.X509Certificate)
                        CertificateFactory.getInstance(
                            "X.509").generateCertificate(
                            bais);
            }
            return cert;
        } catch (Exception e) {
        }
        return cert;
	}

	
	
	/**
	 * Metodo que convierte archivo de java.security.cert.X509Certificate de una cadena de
	 * certificados en una colección de objetos java.security.cert.Certificate
	 *
	 * @param bytes byte[] 
	 * @return java.util.Collection con los java.security.cert.X509Certificate cargados
	 */
	public java.util.Collection ByteArray2X509CertificateCollection(byte[] bytes)
		 {

		java.util.Vector v = new java.util.Vector();
        java.security.cert.CertificateFactory factory;
		try {
				java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(bytes);
	            factory = java.security.cert.CertificateFactory.getInstance("X.509");
            	// generateCertificates reads every certificate it can from the stream in one call.
            	v.addAll(factory.generateCertificates(bais));
            	try {
            		int counter = 10;
                	// The loop makes at least ten more attempts, and keeps going while more than
                	// one byte remains. The first attempt that throws ends it, and the
                	// certificates gathered so far are returned.
                	while (bais.available() > 1 || counter>0) {
                		counter--;
                        factory =
                            CertificateFactory.getInstance(
                                "X.509");
                        v.addAll(factory.generateCertificates(bais));
                    }
                	return v;
            	} catch (Exception e) {
            	}
            	return v;
        } catch (Exception e) {
        	// Null is returned only when the first pass fails, for example on null bytes or
        	// unparsable data.
        	return null;
            
        } 
	}

	/***** checkKeyStore
	Comprueba que todas las entradas del keystore pasado por parámetros
	son válidas. Aún está incompleto a la espera de ver si se le puede
	sacar partido a alguna librería externa.
	@param filename nombre del fichero
	@param pass char[]
	@return boolean
	*****/
	public boolean checkKeyStore(String filename, char[] pass) {
		// Loads the file with the JVM default key store type. A wrong password or an unreadable
		// file returns false without printing a stack trace.
		KeyStore keystore;
		boolean blnRetorno = false;

		try {
			keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			keystore.load(new java.io.BufferedInputStream(new java.io.FileInputStream(filename),512),pass);
			blnRetorno = checkKeyStore(keystore);
		} catch (Exception e) {
			blnRetorno = false;
		}
		return blnRetorno;
	}
	
	/***** checkKeyStore
	Comprueba que todas las entradas del keystore pasado son válidas. 
	Aún está incompleto a la espera de ver si se le puede sacar partido 
	a alguna librería externa.
	@param keystore KeyStore
	@return boolean
	*****/
	public boolean checkKeyStore(KeyStore keystore) {
		boolean blnRetorno = false;

		try {
			Certificate cert;
			String alias;

			java.util.Enumeration enumeration;
			
			// Starts true. Only an exception turns it to false: from the aliases enumeration, from
			// the certificate lookup, or from building PKIXParameters, which rejects a key store
			// with no trusted certificate entries.
			blnRetorno = true;
			enumeration = keystore.aliases();
			while (enumeration.hasMoreElements()) {
				alias = (String) enumeration.nextElement();
				cert = keystore.getCertificate(alias);
				
				if (cert instanceof X509Certificate) {
					X509Certificate x509cert = (X509Certificate)cert;
					try {
						x509cert.checkValidity();
					} catch (CertificateExpiredException ce) {
					} catch (CertificateNotYetValidException cne) {
					}
				}
			}
			///  ahora miro los ceritifcados "self-signed"
			PKIXParameters  params = new PKIXParameters(keystore);
			java.util.Iterator it = params.getTrustAnchors().iterator();
			it.hasNext();
			while (it.hasNext()) {
    			TrustAnchor ta = (TrustAnchor) it.next();
    			cert = ta.getTrustedCert();
			}
		} catch (Exception e) {
			e.printStackTrace();
			blnRetorno = false;
		}
		return blnRetorno;
	}
	
	/***** checkCertificate
	Checks that the given certificate is still valid
	@param cert X509Certificate
	@return boolean
	*****/
	public boolean checkCertificate(X509Certificate cert) {
		// True only for a non-null certificate whose validity period contains the current time.
		// Expired and not-yet-valid certificates both give false.
		boolean blnRetorno = false;
		try {
			if (cert!=null) {
				cert.checkValidity();
				blnRetorno = true;
			}
		} catch (Exception e) {
			blnRetorno = false;
		}
		return blnRetorno;
	}
	
	/*****
	Save the given certificate to file
	@param cert Certificate
	@param sFileDestination String
	*****/
	public boolean saveCertificateToFile(java.security.cert.Certificate cert, String sFileDestination) {
		// Writes the certificate's encoded form, which is DER for X.509, and replaces any existing
		// file. Any failure, including a null certificate, returns false.
		boolean blnRetorno = false;
		byte[] encodedCert;
		try {
			encodedCert = cert.getEncoded();
			FileOutputStream certfos = new FileOutputStream(sFileDestination);
			certfos.write(encodedCert);
			certfos.close();
			blnRetorno = true;
		} catch (Exception e) {
			blnRetorno = false;
		}
		return blnRetorno;
	}
	
	/*****
	Crea un CertPath de forma por defecto.
	*****/
	public java.security.cert.CertPath createCertPath(java.security.cert.Certificate[] certs) {
		// The certificates keep their array order, which in a CertPath runs from the target
		// certificate toward the trust anchor. Any CertificateException returns null.
		CertPath path;
		try {
			CertificateFactory certFact = CertificateFactory.getInstance("X.509");
			path = certFact.generateCertPath(Arrays.asList(certs));
			return path;
		} catch (java.security.cert.CertificateEncodingException e) {
			e.printStackTrace();
		} catch (java.security.cert.CertificateException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/***** getKey
	Para conocer qué bytes incluir como Key a los parámetros
	@param keystore KeyStore
	@param alias String
	@param password String
	@return Key
	*****/
	public Key getKey(KeyStore keystore, String alias, String password) {
		// Returns null on any failure, such as a wrong or null password or an unknown algorithm.
		// KeyStore.getKey itself returns null for an unknown alias.
		try {
			return keystore.getKey(alias,password.toCharArray());
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
	}
	
	
    /***** addEntry
    *    Adds an entry to the given keyStore
    *    @param keyStore java.security.KeyStore
    *    @param key_alias String
    *    @param key Key
    *    @param key_password String
    *    @param chain java.security.cert.Certificate[]
    *****/
    public void addEntry( KeyStore keyStore,
                            String key_alias,
                            java.security.Key key,
                            String key_password,
                            java.security.cert.Certificate[] chain)
                             throws Exception {

    	 // Failures propagate to the caller. A null key_password throws NullPointerException, and
    	 // an existing entry under the same alias is overwritten.
    	 keyStore.setKeyEntry(key_alias, key, key_password.toCharArray(), chain);

    }
    
    /*****
     * Opens the given keystore in PKCS12 format
     */
    public void workWithPKCS12(String sPKCS12Filename, String strPassword) {
    	 try {
            // Diagnostic run that prints every installed security provider with its properties
            // before opening the PKCS#12 file.
            Provider[] providers = Security.getProviders();
            for (int i=0; i<providers.length; i++) {
                Provider provider = providers[i];
                System.out.println("Provider name: " + provider.getName());
                System.out.println("Provider information: " + provider.getInfo());
                System.out.println("Provider version: " + provider.getVersion());
                Set entries = provider.entrySet();
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    System.out.println("Property entry: " + iterator.next());
                }
            }
            KeyStore key_store = KeyStore.getInstance("PKCS12");
            System.out.println(key_store.getProvider().getName());

            File fPKCS12 = new File(sPKCS12Filename);

            key_store.load(new FileInputStream(fPKCS12), strPassword.toCharArray());
            Enumeration enume = key_store.aliases();
            Object objeto = null;
            while (enume.hasMoreElements()) {
                objeto = enume.nextElement();
                System.out.println("Nombre: " + objeto.toString());
            }
            // objeto holds the last alias listed by the loop. With no aliases it stays null, and
            // the resulting NullPointerException ends the method in the outer Throwable catch.
            PrivateKey privateKey = (PrivateKey)key_store.getKey(objeto.toString(), strPassword.toCharArray());
            System.out.println("PrK.Algorithm=" + privateKey.getAlgorithm());
            System.out.println("PrK.Format=" + privateKey.getFormat());

            // TESTING
            System.out.println("PrK.serialVersionUID=" + PrivateKey.serialVersionUID);
            System.out.println("PrK.getEncoded.length=" + privateKey.getEncoded().length);

            PKCS8EncodedKeySpec pkcs8encodedkeyspec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
            byte b_array[] = pkcs8encodedkeyspec.getEncoded();
            // The PKCS#8 encoding is written to a file named private_key next to the PKCS#12 file,
            // and it is read back further down.
            File fPrivateKey = new File(fPKCS12.getParentFile().getAbsolutePath() + "/private_key");
            FileOutputStream f_out = new FileOutputStream(fPrivateKey);
            f_out.write(b_array, 0, b_array.length);
            f_out.close();
            System.out.println("Private key stored in file");

            // OBTENEMOS EL CERTIFICADO
            X509Certificate cert = (X509Certificate)key_store.getCertificate(objeto.toString());
            System.out.println("cert.SerialNumber=" + cert.getSerialNumber().intValue());
            System.out.println("cert.NotAfter=" + cert.getNotAfter().toString());
            System.out.println("cert.NotBefore=" + cert.getNotBefore().toString());
            byte[] bEncoded = cert.getEncoded();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] bThumbprint = md.digest(bEncoded);
            System.out.println("cert.bThumbprint=" + es.evsara.util.SerClsUtilHexadecimal.toHexadecimal(bThumbprint));

            // OBTENEMOS LA CLAVE PÚBLICA
            PublicKey pub_key = cert.getPublicKey();
            System.out.println("pub_key.getAlgorithm()=[" + pub_key.getAlgorithm() + "]");
            System.out.println("pub_key.getFormat()=[" + pub_key.getFormat() + "]");

            b_array = pub_key.getEncoded();
            // The encoded public key goes to a file named public_key in the same folder.
            File fPublicKey = new File(fPKCS12.getParentFile().getAbsolutePath() + "/public_key");
            FileOutputStream f_out2 = new FileOutputStream(fPublicKey);
            f_out2.write(b_array, 0, b_array.length);
            f_out2.close();

    		// Almacenar el nuevo KeyStore con el certificado y su private key
    		File objFileKeystore = new File("conf/TestingMASTERKeyStore");
			KeyStore keystore = openKeyStore(objFileKeystore.getAbsolutePath(),"changeit");
			// The chain holds the PKCS#12 certificate first, then two certificates looked up by
			// alias in the opened store. A missing alias leaves a null slot.
			Certificate[] chain = new Certificate[3];
			chain[0] = cert;
			chain[1] = keystore.getCertificate("cthSubRootAcquirerMaster");
			chain[2] = keystore.getCertificate("cthRootMaster");

            // RECONSTRUIR LA PRIVATE KEY
			byte private_key[] = SerClsUtilByte.getFileAsByteArray(fPrivateKey);
			System.out.println("Creo el PKCS#8 Spec");
			pkcs8encodedkeyspec = new java.security.spec.PKCS8EncodedKeySpec(private_key);
			System.out.println("PKCS#8 Spec creado!");
			KeyFactory keyFactory = KeyFactory.getInstance("DSA");

			System.out.println("KeyFactory creado!");
			PrivateKey privK = keyFactory.generatePrivate(pkcs8encodedkeyspec);
			// Writes the original key's encoding to a file named private3 in the working
			// directory.
			FileOutputStream f_out3 = new FileOutputStream("private3");
			f_out3.write(privateKey.getEncoded());
			f_out3.close();

			System.out.println("PrivateKey creado!");
			System.out.println("TestingMASTERKeyStore opened!");
			// The new entry uses the PKCS#12 password as its key password, and the whole store is
			// written back to the file it was opened from.
			addEntry(keystore, "master_ssl_client", privK, strPassword, chain);
            keystore.store(new FileOutputStream(objFileKeystore), "changeit".toCharArray());
            checkKeyStore(keystore);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

	/**
	 * Instance method that runs workWithPKCS12 on a fixed file under conf.
	 */
	public void main(String[] args) {
		/*
		pruebas sobre PKCS#12 como generador de llaves ssl para los cliente SSL
		*/
		String strPassword = "PKCS12_PASSWORD";
        workWithPKCS12("conf/1.p12.pfx", strPassword);
	}
	


}
