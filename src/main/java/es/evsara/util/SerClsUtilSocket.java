package es.evsara.util;

import es.evsara.arq.SerClsBase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Helper for plain and TLS client and server sockets. The TLS factories are built on first use and
 * cached in this instance, so each instance builds its own.
 */
public class SerClsUtilSocket extends SerClsBase {
	
	private static boolean sslInitialized = false;
	
	// Factoria por defecto segura que inicializamos con nulos para que tome 
	// los defectos en getSSLServerSocketFactory
	private SSLServerSocketFactory defaultSSLServerSocketFactory = null;
	
	// Factoria por defecto segura que inicializamos con nulos para que tome 
	// los defectos en getSSLSocketFactory
	private SSLSocketFactory defaultSSLSocketFactory = null;
	
	
	private Hashtable opened_sockets = new Hashtable();
	
	private SerClsUtilCertificate objSerClsUtilCertificate = null;
	
	/**
	 * Constructor por defecto de la clase.
	 */
	public SerClsUtilSocket() {
	}
	
	/**
	 * Punto de inicialización SSL; actualmente no realiza ninguna acción.
	 */
	private static void initSSL() {
	}
	
    /**
     * Crea un socket local (host + port).
     * @param port Puerto del socket.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSocket(int port) throws Exception {
        // The local host name is resolved here, so the socket connects to whatever address that
        // name resolves to, not necessarily loopback. Timeout defaults to 0 through the overloads.
        return createSocketByAddress(InetAddress.getLocalHost(), port);
    }
    
    /**
     * Crea un socket remoto (host + port).
     * @param host Host del socket.
     * @param port Puerto del socket.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSocket(String host, int port) throws Exception {
        // A timeout of 0 makes reads block with no time limit.
        return createSocket(host, port, 0);
    }

    /**
     * Crea un socket remoto seguro (host + port).
     * @param host Host del socket.
     * @param port Puerto del socket.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSSLSocket(String host, int port) throws Exception  {
        return createSSLSocket(host, port, 0);
    }

    /**
     * Crea un socket remoto (host + port).
     * @param host Host del socket.
     * @param port Puerto del socket.
     * @param timeout Tiempo que puede estar el socket sin actividad.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSocket(String host, int port, int timeout) 
    	throws Exception {
        // The name is resolved before any socket exists, so an unknown host fails with
        // UnknownHostException and no socket is left open.
        return createSocketByAddress(InetAddress.getByName(host), port, timeout);
    }

    /**
     * Crea un socket remoto seguro (host + port).
     * @param host Host del socket.
     * @param port Puerto del socket.
     * @param timeout Tiempo que puede estar el socket sin actividad.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSSLSocket(String host, int port, int timeout) 
    	throws Exception {
        return createSSLSocketByAddress(
        	InetAddress.getByName(host), port, timeout);
    }

    /**
     * Crea un socket remoto (host + port).
     * @param addrHost Nombre del host remoto.
     * @param port Puerto del socket.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSocketByAddress(InetAddress addrHost, int port) 
    	throws Exception {
        return createSocketByAddress(addrHost, port, 0);
    }
    
    /**
     * Crea un socket remoto seguro (host + port).
     * @param addrHost Nombre del host remoto.
     * @param port Puerto del socket.
     * @param intTimeout Tiempo de espera del socket sin realizar operacion 
     * alguna.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSSLSocketByAddress(InetAddress addrHost, int port, 
    	int intTimeout) throws Exception {
		return createSocketByAddressAndProtocol(addrHost, port, intTimeout, 
			true);
	}
    
    /**
     * Crea un socket remoto (host + port).
     * @param addrHost Nombre del host remoto.
     * @param port Puerto del socket.
     * @param intTimeout Tiempo de espera del socket sin realizar operacion 
     * alguna.
     * @return Socket creado.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
    public Socket createSocketByAddress(InetAddress addrHost, int port, 
    	int intTimeout) throws Exception {
		return createSocketByAddressAndProtocol(addrHost, port, intTimeout, 
			false);
	}
	
	/**
	 * Crea un socket remoto.
	 * @param addrHost Host del socket.
	 * @param port Puerto del socket.
	 * @param intTimeout Tiempo de espera del socket sin realizar operacion 
	 * alguna.
	 * @param blnIsSSL Indica si el socket debe utilizar protocolo SSL.
	 * @return Socket creado.
	 * @throws Exception Lanza cualquier excepción producida durante el proceso.
	 */
	public Socket createSocketByAddressAndProtocol(InetAddress addrHost, 
		int port, int intTimeout, boolean blnIsSSL) throws Exception {
		// addrHost must not be null. It is dereferenced here, before any socket is created, so
		// null fails with NullPointerException.
		Debug("addrHost:"+addrHost.getHostAddress()+" port:"+port+" timeout:"+ 
			intTimeout);
		Socket s = null;
		if (blnIsSSL) {
			// The first SSL call builds the cached default factory from the default key and trust
			// stores, so it is slower and can throw store-loading errors.
			s = getDefaultSSLSocketFactory().createSocket();
			SSLParameters sslParams = ((SSLSocket) s).getSSLParameters();
			// "HTTPS" endpoint identification makes the handshake check the server certificate
			// against the host being connected to. Without it, any certificate the trust managers
			// accept would pass for any host.
			sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			((SSLSocket) s).setSSLParameters(sslParams);
		}
		else {
			s = new Socket();
		}
		// This timeout only covers reads. connect(addr) is called without a timeout, so connecting
		// can wait as long as the operating system allows.
		s.setSoTimeout(intTimeout);
		InetSocketAddress addr = new InetSocketAddress(addrHost, port);
		// For SSL sockets the handshake is not done here. It runs on the first read or write, so
		// certificate errors surface there.
		s.connect(addr);
		return s;
	}
    
    /**
     * Crea un servidor de sockets.
     * @return Socket servidor de sockets.
     * @throws Exception Lanza cualquier excepción producida durante el proceso.
     */
	public ServerSocket createServerSocket() throws Exception {
		// Port 0 lets the operating system pick a free port. The chosen port is available through
		// getLocalPort.
		return createServerSocket(0);
	}
	
	/**
	 * Crea un servidor de sockets en un puerto concreto.
	 * @param port Puerto del servidor de sockets.
	 * @return Servidor de sockets.
	 * @throws Exception Lanza cualquier excepción producida durante el proceso.
	 */
	public ServerSocket createServerSocket(int port) throws Exception {
		return createServerSocket(port, null);
	}	
	
	/**
	 * Crea un servidor de sockets en un puerto y una dirección concretos.
	 * @param port Puerto del servidor de sockets.
	 * @param strAddress Bind address (null para todas las localhost).
	 * @return Servidor de sockets.
	 * @throws Exception Lanza cualquier excepción producida durante el proceso.
	 */
	public ServerSocket createServerSocket(int port, String strAddress) 
		throws Exception {
	    if (strAddress == null) {
	        // A backlog of 0 uses the implementation default queue length. With no address, the
	        // socket listens on all local interfaces.
	        return new ServerSocket(port, 0);		        
	    }
	    else {
			// An unresolvable name throws before anything is bound.
			return new ServerSocket(port, 0, InetAddress.getByName(strAddress));
	    }
	}
	
	/**
	 * Crea un servidor de sockets seguro.
	 * @return Servidor de sockets seguro.
	 * @throws Exception Lanza cualquier excepción producida durante el 
	 * proceso.
	 */
	public ServerSocket createSSLServerSocket() throws Exception {
		return createSSLServerSocket(0);
	}
	
	/**
	 * Crea un servidor de sockets seguro en un puerto concreto.
	 * @param port Puerto del servidor de sockets seguro.
	 * @return Servidor de sockets seguro.
	 * @throws Exception Lanza cualquier excepción producida durante el 
	 * proceso.
	 */
	public ServerSocket createSSLServerSocket(int port) throws Exception {
		// This binds to the address the local host name resolves to, which may differ from
		// loopback and from all interfaces.
		return createSSLServerSocket(port, 
		    InetAddress.getLocalHost().getHostName());
	}
	
	/**
	 * Crea un servidor de sockets seguro en un puerto y una dirección concretos.
	 * @param port Puerto del servidor de sockets.
	 * @param strAddress Bind address (null para la dirección de loopback).
	 * @return Servidor de sockets.
	 * @throws Exception Lanza cualquier excepción producida durante el proceso.
	 */
	public ServerSocket createSSLServerSocket(int port, String strAddress) 
		throws Exception {
		return createSSLServerSocket(port, strAddress, false);
	}	
	

    /**
     * Crea un socket servidor seguro.
     * @param port Puerto de escucha del SSLSocket.
     * @param strAddress Bind address (null para la dirección de loopback).
     * @param blnMutualAuthentication Autentificación MUTUA SSL 
     * (true = necesito certificado cliente).
     * @return Socket servidor seguro creado.
     * @throws Exception Lanza cualquier excepción producida durante el 
     * proceso.
     */
	public ServerSocket createSSLServerSocket(int port, String strAddress, 
		boolean blnMutualAuthentication) throws Exception {
		initSSL();
		// InetAddress.getByName(null) gives the loopback address. So a null strAddress binds only
		// to loopback here, unlike createServerSocket, where null means all interfaces.
		SSLServerSocket ss = (SSLServerSocket)getDefaultSSLServerSocketFactory().
			createServerSocket(port, 0, InetAddress.getByName(strAddress));
		if (blnMutualAuthentication) { 
		    // With client auth required, the handshake fails unless the client presents a
		    // certificate the trust store accepts. Without mutual authentication, client
		    // certificates are not requested.
		    ss.setUseClientMode(false);
		    ss.setNeedClientAuth(true);
		}
		return ss;
	}
	
	/**
	 * Returns the server factory built from the default stores, created once per instance. The
	 * null check is not synchronized, so concurrent first calls may each build one, and the last
	 * assignment is kept.
	 */
	public SSLServerSocketFactory getDefaultSSLServerSocketFactory() 
		throws Exception {
		// Mediante un objeto mantendremos la instancia creada.
		if (defaultSSLServerSocketFactory == null) {
			// Generamos con datos predefinidos la factoria de sockets segura
			defaultSSLServerSocketFactory = getSSLServerSocketFactory(null, 
        	    null, null,	null, null, null);
		}
		return defaultSSLServerSocketFactory;
	}
	
    /**
     * Genera la fábrica de sockets segura SSL.
     * @param sCertStore Nombre del certstore.
     * @param sCertStorePassword Password del certstore.
     * @param strKeystore Nombre del keystore.
     * @param strKeystorePassword Password del keystore.
     * @param strKeyName Nombre de la clave.
     * @param strKeyPassword Password de la clave.
     * @return Fábrica de sockets segura SSL.
     * @throws Exception Lanza cualquier excepción producida durante el 
     * proceso.
     */
	public SSLServerSocketFactory getSSLServerSocketFactory(String sCertStore, 
		String sCertStorePassword, String strKeystore, 
		String strKeystorePassword, String strKeyName, String strKeyPassword) 
		throws Exception {
		SSLServerSocketFactory server_factory = null;
		SSLContext ctx = createSSLContext(sCertStore, sCertStorePassword,
		    strKeystore, strKeystorePassword, strKeyName, strKeyPassword);
		if (ctx != null) {
		    server_factory = ctx.getServerSocketFactory();
		}
		return server_factory;
	}
	
	/**
	 * Método que obtendrá una factoria de Sockets seguros
	 * @return javax.net.ssl.SSLSocketFactory
	 */
	public SSLSocketFactory getDefaultSSLSocketFactory() throws Exception {
		// Mediante un objeto mantendremos la instancia creada.
		if (defaultSSLSocketFactory == null) {
			// Generamos con datos predefinidos la factoria de sockets segura
			defaultSSLSocketFactory = getSSLSocketFactory(null, null, null, 
        	    null, null, null);
		}
		return defaultSSLSocketFactory;
	}
	
	/**
	 * Obtiene la factoría segura SSL.
	 * @param sCertStore Nombre fichero del certstore.
	 * @param sCertStorePassword Password del certstore.
	 * @param strKeystore Nombre fichero del keystore.
	 * @param strKeystorePassword Password del keystore.
	 * @param strKeyName Nombre de la clave.
	 * @param strKeyPassword Password de la clave.
	 * @return Factoría segura SSL.
	 * @throws Exception Lanza cualquier excepción producida durante el proceso.
	 */
	public SSLSocketFactory getSSLSocketFactory(String sCertStore, 
		String sCertStorePassword, String strKeystore, 
		String strKeystorePassword, String strKeyName, String strKeyPassword) 
		throws Exception {
		SSLSocketFactory client_factory = null;
		SSLContext ctx = createSSLContext(sCertStore, sCertStorePassword, 
			strKeystore, strKeystorePassword, strKeyName, strKeyPassword);
		if (ctx != null) {
		    client_factory = ctx.getSocketFactory();
		}
		return client_factory;
	}
	
	/**
	 * Crea un contexto SSL.
	 * @param sCertStore Nombre fichero del certstore.
	 * @param sCertStorePassword Password del certstore.
	 * @param strKeystore Nombre fichero del keystore.
	 * @param strKeystorePassword Password del keystore.
	 * @param strKeyName Nombre de la clave.
	 * @param strKeyPassword Password de la clave.
	 * @return Contexto SSL.
	 * @throws Exception Lanza cualquier excepción producida durante el 
	 * proceso.
	 */
	public SSLContext createSSLContext(String sCertStore, 
		String sCertStorePassword, String strKeystore, 
		String strKeystorePassword, String strKeyName, String strKeyPassword) 
		throws Exception {
		// Ahora vamos con el almacén de claves, el almacén de certificados
		// y repositorios de confianza
		// Generamos un contexto para tratar temas de sockets seguros.
		SSLContext ctx = null;
		// Every failure is logged and rethrown unchanged, so callers see the original exception
		// type.
		try {
		    KeyManagerFactory keystoremf = null;
		    TrustManagerFactory certstoremf = null;
			KeyStore ksKeyStore = null;
			KeyStore ksCertStore = null;
			
		    // The protocol, the SunX509 key and trust algorithms and the JKS store type are fixed.
		    // Stores in any other format fail to load here.
		    ctx = SSLContext.getInstance("TLS");
	
		    keystoremf = KeyManagerFactory.getInstance("SunX509");
		    // A file is loaded only when both path and password are given. If either is null, the
		    // default key store from SerClsUtilCertificate is used.
		    if ((strKeystore != null) && (strKeystorePassword != null)) {
		        ksKeyStore = KeyStore.getInstance("JKS");
		        File objKeyFile = new File(strKeystore);
		        Debug("UtilSocket.createSSLContext(): Trying to load "+
		            objKeyFile.getAbsolutePath());   
		        // A relative path resolves against the JVM working directory, as the logged
		        // absolute path shows.
		        ksKeyStore.load(
		            new FileInputStream(objKeyFile.getAbsolutePath()),
		            strKeystorePassword.toCharArray());
	            // The check result is only logged. A failed check does not stop the context from
	            // being built.
	            if (getSerClsUtilCertificate().checkKeyStore(
	                	ksKeyStore)) {
	                Debug("UtilSocket.createSSLContext(): "+
	                    "Keystore '"+strKeystore+"' checked OK");
	            }
	            else {
	                Debug("UtilSocket.createSSLContext(): "+
	                    "Keystore '"+strKeystore+"' checked ERROR");
	            }
        	}
        	else {
		        ksKeyStore = getSerClsUtilCertificate().getDefaultKeyStore();
        	}
       
		    // Keys are recovered with strKeyPassword, not with the store password, so the two must
		    // be supplied separately when they differ.
		    if (strKeyPassword != null) {
		        keystoremf.init(ksKeyStore, strKeyPassword.toCharArray());
		    }
		    else {
		        keystoremf.init(ksKeyStore, "".toCharArray());	            
		    }
	
		    certstoremf = TrustManagerFactory.getInstance("SunX509");
		    // Same rule as for the key store: both path and password are needed, or the default
		    // trust store is used.
		    if ((sCertStore != null) && (sCertStorePassword != null)) {
		        ksCertStore = KeyStore.getInstance("JKS");
		        File objCertFile = new File(sCertStore);
		        Debug("UtilSocket.createSSLContext(): Trying to load " +
		            objCertFile.getAbsolutePath());   
	
		        ksCertStore.load(
		        	new FileInputStream(
		        		objCertFile.getAbsolutePath()), 
		        		sCertStorePassword.toCharArray());
	            if (getSerClsUtilCertificate().checkKeyStore(
	                	ksCertStore)) {
	                Debug("UtilSocket.createSSLContext(): "+
	                    "Certstore '"+sCertStore+"' checked OK");
	            }
	            else {
	                Debug("UtilSocket.createSSLContext(): "+
	                    "Certstore '"+sCertStore+"' checked ERROR");
	            }
		    }
		    else {
		        ksCertStore =  getSerClsUtilCertificate().getDefaultTrustStore();
		    }
	
		    // This trust store decides which peer certificates are accepted. That covers server
		    // certificates on client sockets and client certificates under mutual authentication.
		    certstoremf.init(ksCertStore);
	
		    // A null SecureRandom lets JSSE choose its default randomness source.
		    ctx.init(keystoremf.getKeyManagers(), 
		    	certstoremf.getTrustManagers(), null);
	    }
	    catch (Exception e) {
	        Debug(e);
	        throw e;
	    }
	    return ctx;
	}
    
    /**
     * A name that cannot be resolved gives false after a message on stderr, and no exception
     * reaches the caller.
     */
    static public boolean isAlive(String hostname) {
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName(hostname);
        } 
        catch (UnknownHostException uhe) {
            System.err.println("Unable to resolve host");
            return false;
        }
        return isAlive(addr);
    }
	
	/**
	 * Probes the UDP echo port 7 and waits up to 2000 ms. The result is true only if some datagram
	 * arrives in time.
	 */
	static public boolean isAlive(InetAddress addr) {
		
		try { //First send a packet to the echo port
	    
			DatagramSocket socket = new DatagramSocket();
			socket.setSoTimeout(2000);
	      
			String message = "Packet number 1"; //Create message to be sent
			char[] cArray = message.toCharArray();
			byte[] sendbuf = new byte[cArray.length];
	      
			//Convert the message to bytes
			for (int offset=0;offset<cArray.length;offset++){
				// The cast keeps only the low 8 bits of each char. That is enough for this ASCII
				// message.
				sendbuf[offset] = (byte)cArray[offset];
			}
	        
			//Create the packet
	    	DatagramPacket sendPacket = 
	    		new DatagramPacket(sendbuf, cArray.length, addr, 7);
	        
	    	System.out.println("Sending packet to "+addr.getHostAddress());
	        
	        //Send the packet
	        socket.send(sendPacket);
	            
	        System.out.print("Waiting for packet.... ");
	        
	        // The reply content is not compared with what was sent, so any datagram counts.
	        // Replies longer than 128 bytes are truncated.
	        byte[] recbuf = new byte[128];
	        DatagramPacket receivePacket = 
	        	new DatagramPacket(recbuf, recbuf.length);

	        	try{
	        		socket.receive(receivePacket);
	        		socket.close();
	        		return true;
	        	}
	        	catch(InterruptedIOException ioe){
	        		socket.close();
	        		return false;
	        	}
		} 
		catch (Exception e) { }
		// Failures other than the receive timeout, such as socket creation or send errors, also
		// end here as false.
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////
    // Gestión de certificados
    /////////////////////////////////////////////////////////////////////////
	class MyX509TrustManager implements X509TrustManager {

	    // The default X509TrustManager returned by the platform. Certificate
	    // checks are delegated to it.
	    X509TrustManager sunJSSEX509TrustManager;
	  
	    public boolean isClientTrusted(X509Certificate[] cert) {
	        return true;
	    }
	  
	    public boolean isServerTrusted(X509Certificate[] cert) {
	        return true;
	    }
	  
	    public void checkServerTrusted(X509Certificate[] chain, String authType)
	            throws CertificateException {
	        // Checks go to the platform default trust manager, which uses the JVM default trust
	        // store, not the stores given to createSSLContext.
	        getSunJSSEX509TrustManager().checkServerTrusted(chain, authType);
	        return;
	    }
	  
	    public void checkClientTrusted(X509Certificate[] chain, String authType)
	            throws CertificateException {
	        getSunJSSEX509TrustManager().checkClientTrusted(chain, authType);
	    }
	  
	    // Obtiene (y guarda) el X509TrustManager por defecto de la plataforma
	    private X509TrustManager getSunJSSEX509TrustManager()
	            throws CertificateException {
	        // Looked up once and cached in this instance. Lookup failures become
	        // CertificateException to match the check methods' signature.
	        if (sunJSSEX509TrustManager == null) {
	            try {
	                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
	                    TrustManagerFactory.getDefaultAlgorithm());
	                // A null KeyStore makes the factory load the platform default trust store.
	                tmf.init((KeyStore) null);
	                TrustManager[] managers = tmf.getTrustManagers();
	                for (int i = 0; i < managers.length; i++) {
	                    if (managers[i] instanceof X509TrustManager) {
	                        sunJSSEX509TrustManager = (X509TrustManager) managers[i];
	                        break;
	                    }
	                }
	            }
	            catch (Exception e) {
	                throw new CertificateException(e.getMessage());
	            }
	            if (sunJSSEX509TrustManager == null) {
	                throw new CertificateException("No X509TrustManager available");
	            }
	        }
	        return sunJSSEX509TrustManager;
	    }
	  
	    public X509Certificate[] getAcceptedIssuers() {
			try  {
				  KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
				  keystore.load(new BufferedInputStream(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")),512), "changeit".toCharArray());

				  Certificate cert = null;
				  String alias = null;
				  Vector v = new Vector();
				  for (Enumeration enumeration = keystore.aliases(); enumeration.hasMoreElements();) {
					  alias = (String)enumeration.nextElement();
					  cert = keystore.getCertificate(alias);
					  if (cert instanceof X509Certificate) {
						  v.addElement(cert);
					  }
				  }
				  
				  X509Certificate[] certs = new X509Certificate[v.size()];
				  for (int i=0;i<v.size();i++) {
					  certs[i] = (X509Certificate) v.elementAt(i);
				  }
				  return certs;
			}
			catch (Exception e) { }
		    return null;
		}
	}

	public static void main(String[] args) {
	}
	
	/**
	 * Created lazily once per instance and given this instance's IdTrans, so later store checks
	 * use the same value.
	 */
	private SerClsUtilCertificate getSerClsUtilCertificate() {
		if (objSerClsUtilCertificate == null) {
			objSerClsUtilCertificate = new SerClsUtilCertificate();
			objSerClsUtilCertificate.setIdTrans(getIdTrans());
		}
		return objSerClsUtilCertificate;	
	}
}
