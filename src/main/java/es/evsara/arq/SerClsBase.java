package es.evsara.arq;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Time;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;

/**
 * Clase de la que todo objeto del framework se hereda.
  *
  */

  
public abstract class SerClsBase implements SerIntLoggableObject
{
    /**
     * System property with a list of directories, separated by the platform path separator. They
     * are searched in order for configuration files.
     */
    private static final String DIR_CONFIG_PROP="configFiles";
    /**
     * System property naming a directory that is put in front of resource file names. When it is
     * unset, names are opened as given.
     */
    private static final String DIR_TRABAJO_PROP="dirTrabajo";
    private static final String FICHERO_CONFIGURACION_TRAZA = "PropiedadesTraza.properties";
    private static final String FICHERO_TEXTOS_CASTELLANO = "TextosES.properties";
    private static final String FICHERO_TEXTOS_CATALAN = "TextosCA.properties";
    private static PropertyResourceBundle txtESP=null;
    private static PropertyResourceBundle txtCAT=null;
    private String ret_log=null;
    private static Integer nivelDebug=null;
    private static String etiqueta=null;

    /**
     * Nivel de log aplicado a la clase comenzar a loguear en este nivel
     */
    private int nCurrentLogLevel = -1;

    /**
     * Nombre de la clase que hereda
     */
    private String sClassName = null;
    /**
     * Maps a thread name to a HashMap of that thread's trace properties. Threads with the same
     * name share one entry.
     */
    private static Map hshHilosProperties = Collections.synchronizedMap(new HashMap());
    private String idTrans = null;
    public SerClsBase()
    {
        super();
    }
    public SerClsBase( String sIdTrans )
    {
        super();
        this.idTrans = sIdTrans;
    }
    /**
     * Busca el fichero de configuracion en los directorios indicados en la
     * propiedad de sistema configFiles
     */
    public static InputStream obtenerFicheroConfiguracion(String nombreFichero)
    {
        // Returns the stream of the first file that opens, or null if none does. The caller must
        // close it.
        InputStream is = null;
        try
        {
            String configPath=System.getProperty(DIR_CONFIG_PROP);
            String configFile = null;

            if( configPath!=null)
            {
                String sep=System.getProperty("path.separator");
                StringTokenizer st=new StringTokenizer(configPath, sep);
                String path=null;
                // Stops at the first directory where the file opens. StringTokenizer never returns
                // empty tokens, so repeated separators are skipped.
                while(is==null && st.hasMoreElements())
                {
                    try
                    {
                        path=(String)st.nextElement();
                        if(path!=null)
                        {
                            configFile=pegaDir(path, nombreFichero);
                            is=new FileInputStream(configFile);
                        }
                    }
                    catch (FileNotFoundException e)
                    {
                        System.err.println("es.evsara.arq.SerClsBase=>Fichero "+configFile+ " no encontrado. Sigue buscando");
                        // The stack trace is printed only when the last listed directory also
                        // failed.
                        if(!st.hasMoreElements())
                        {
                            e.printStackTrace(System.err);
                        }
                    }
                }
            }
            // Null here means configFiles was unset or no listed directory held the file.
            if(is!=null)
            {
                System.err.println("es.evsara.arq.SerClsBase=>Fichero "+configFile+ " encontrado");
                System.out.println("es.evsara.arq.SerClsBase=>Fichero "+configFile+ " encontrado");
            }
            else
            {
                System.err.println("es.evsara.arq.SerClsBase=>Fichero "+nombreFichero+ " No se encuentra!!!!");
                System.out.println("es.evsara.arq.SerClsBase=>Fichero "+nombreFichero+ " No se encuentra!!!!");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
        return is;
    }
    /**
     * Obtiene el fichero de recursos
     */
    public static InputStream obtenerFicheroRecurso(String nombreFichero)
    {
        // Any failure to open returns null, and nothing is reported.
        InputStream is = null;
        try
        {
            String trabajoPath=System.getProperty(DIR_TRABAJO_PROP);
            if(trabajoPath!=null)
            {
                // Example: dirTrabajo "/opt/app" and "a.txt" give "/opt/app/a.txt".
                nombreFichero=pegaDir(trabajoPath,nombreFichero);
            }
            is = new FileInputStream(nombreFichero);
        }
        catch (Exception e)
        {
        }
        return is;
    }
    /**
     * Método que busca si el directorio acaba en '/' o no y une
     * directorio con nombre de fichero
     * @param directorio String Directorio inicial al que se le pegarán un nombre de fichero
     * @param nombreFic String Nombre de fichero que se le va a pegar a directorio
     * @return String directorio+nombre del fichero
     */
    protected static String pegaDir(String directorio, String nombreFic)
    {
        String path;
        // An empty directory returns the file name unchanged. "conf" and "conf/" both give
        // "conf/x.properties", and a trailing backslash is kept as the separator. A null directory
        // throws NullPointerException.
        if (directorio.length()==0)
        {
            path = nombreFic;
        }
        else
        {
            char c=directorio.charAt(directorio.length()-1);
            if (c!='/' && c!='\\')
            {
                path = directorio+"/"+nombreFic;
            }
            else
            {
                path = directorio+nombreFic;
            }
        }
        return path;
    }
    public void obtenerPropiedadesTraza( )
    {
        // The bundle is static, so clearing it makes the next getConfig reload the file for every
        // instance.
        config = null;
        getConfig( );
    }
    /**
     * Carga las propiedades de traza del fichero de configuracion
     */
    private PropertyResourceBundle getConfig( )
    {
        // The file is loaded once and shared by all subclasses until obtenerPropiedadesTraza
        // clears it.
        if ( SerClsBase.config == null )
        {
            InputStream is = obtenerFicheroConfiguracion(FICHERO_CONFIGURACION_TRAZA);
            if( is != null )
            {
                try
                {
                    SerClsBase.config = new PropertyResourceBundle( is );
                    etiqueta = config.getString( "etiqueta" );
                    // nivelDebug must be an integer. A missing key or a non-numeric value throws,
                    // and if nivelDebug is still null the fallback below applies.
                    nivelDebug = new Integer( config.getString( "nivelDebug" ) );
                    System.out.println("etiqueta=" + etiqueta );
                    System.out.println("nivelDebug=" + nivelDebug );
                }
                catch( Exception err )
                {
                    System.out.println(getClassName()+":Error en fichero de propiedades traza : " + err.getMessage() );
                    err.printStackTrace();
                }
                finally
                {
                    try { is.close(); } catch( Exception err ) { }
                }
            }
            else
            {
                System.err.println(getClassName()+" => Fichero "+ FICHERO_CONFIGURACION_TRAZA + " no encontrado");
            }
            // Fallback: empty label, level 9 so every message is written, and an empty bundle so
            // that lookups throw MissingResourceException instead of NullPointerException.
            if(config==null || nivelDebug==null)
            {
                try
                {
                    etiqueta="";
                    nivelDebug = new Integer( SerIntNivelesLog.LOG_LEVEL_DEVELOPERS_DEBUG );
                    SerClsBase.config = new PropertyResourceBundle( new ByteArrayInputStream("".getBytes())  );
                }
                catch( Throwable err )
                {
                    err.printStackTrace();
                }
            }
        }
        return SerClsBase.config;
    }
    /**
     * Devuelve el valor de una propiedad de la configuracion de traza
     * @param  sProperty, nombre de la propiedad
     * @return valor de la propiedad
     */
    public String getValueOfProperty( String sProperty )
    {
        // Throws MissingResourceException for an unknown key. It is not caught here.
        return getConfig( ).getString( sProperty );
    }
    /**
     * Método que escribe los mensajes de debug
     * @param cadena Cadena a mostrar
     */
    public void Debug( String cadena )
    {
        // ret_log keeps the last formatted message.
        ret_log = escribeLog (cadena, "DEBUG", SerIntNivelesLog.LOG_LEVEL_DEVELOPERS_DEBUG);
    }
    /**
     * Método que escribe los mensajes de debug
     * @param thErr Throwable que se quiere mostrar
     */
    public void Debug( Throwable thErr )
    {
        StringWriter sWriter = new StringWriter( );
        PrintWriter printWriter = new PrintWriter( sWriter );
        thErr.printStackTrace( printWriter );
        // Throwables are written at error level with the class name as identifier, not at debug
        // level.
        escribeTrazaError( sWriter.getBuffer( ).toString( ) );
    }
    /**
     * Método que escribe los mensajes de debug
     * @param cadena Cadena que se quiere mostrar
     * @param nivel Nivel
     */
    public void Debug( String cadena, Integer nivel )
    {
        ret_log = escribeLog (cadena, "DEBUG", nivel.intValue ( ) );
    }
    /**
     * Método que escribe los mensajes de debug
     * @param cadena Cadena que se quiere mostrar
     * @param nivel Nivel
     */
    public void Debug( String cadena, int nivel )
    {
        ret_log = escribeLog (cadena, "DEBUG", nivel);
    }
    /**
     * Método que escribe los mensajes de debug
     * @param cadena Cadena que se quiere mostrar
     * @param sId Identificador de la cadena que se quiere mostrar
     * @param nivel Nivel
     */
    public void Debug( String cadena, String sId, int nivel )
    {
        ret_log = escribeLog (cadena, "DEBUG", sId, nivel);
    }
    /**
     * Método que añade la propiedad que se quiere añadir a las trazas del hilo
     * @param sProperty String Nombre de la propiedad
     * @param sValue String Valor de la propiedad
     */
    public static void anadePropiedadATraza( String sProperty, String sValue )
    {
        try
        {
            // Printed before the null checks, so ignored calls also appear on standard output.
            System.out.println(Thread.currentThread().getName() + "[" + sProperty + "=" + sValue + "]");
            if( sProperty == null )
            {
                return;
            }
            if( sValue == null )
            {
                return;
            }
            // A null name or null value is ignored. The thread's map is created on first use.
            HashMap hshHilo = (HashMap)hshHilosProperties.get(Thread.currentThread().getName());
            if( hshHilo == null )
            {
                hshHilo = new HashMap( );
                hshHilosProperties.put(Thread.currentThread().getName(), hshHilo );
            }
            hshHilo.put(sProperty, sValue );
        }
        catch( Throwable th )
        {
            th.printStackTrace();
        }
    }
    /**
     * Método que elimina la propiedad indicada
     * @param sProperty String Nombre de la propiedad
     */
    public static void eliminaPropiedadDeTraza(String sProperty)
    {
        try
        {
            if(sProperty==null)
            {
                return;
            }
            HashMap hshHilo=(HashMap)hshHilosProperties.get(Thread.currentThread().getName());
            if(hshHilo!=null)
            {
                hshHilo.remove(sProperty);
            }
        }
        catch (Throwable e){}
    }
    /**
     * Método que elimina todas las propiedades de traza
     */
    public static void eliminaTodasLasPropiedadesDeTraza()
    {
        try
        {
            // Removes the whole entry, so a later thread with the same name starts with no
            // properties.
            HashMap hshHilo = (HashMap)hshHilosProperties.remove(Thread.currentThread().getName());
            if(hshHilo != null)
            {
                hshHilo.clear();
            }
        }
        catch( Throwable e )
        {
        }
    }
    protected HashMap obtenerPropiedades()
    {
        // Returns the stored map itself, or null when the thread has none.
        return (HashMap)hshHilosProperties.get(Thread.currentThread().getName());
    }
    /**
     * Método que da formato para mostrar por consola los mensaje de error
     * @param cadena Cadena a mostrar
     */
    public void escribeTrazaError( String cadena )
    {
        ret_log = escribeLog (cadena, "ERROR", "<c>"+getClassName()+"</c>", SerIntNivelesLog.LOG_LEVEL_ERROR);
    }
    /**
     * Método que escribe por consola el mensaje de error y lo devuelve formateado
     * @param cadena Cadena a mostrar
     */
    public String escribeNotificaError( String cadena )
    {
        ret_log = escribeLog (cadena, "ERROR", "<c>"+getClassName()+"</c>", SerIntNivelesLog.LOG_LEVEL_ERROR);
        return ret_log;
    }
    /**
     * Método que da formato para mostrar los mensajes por consola
     * @param cadena Cadena a mostrar
     */
    public void escribeTraza( String cadena )
    {
        this.escribeTraza( cadena, SerIntNivelesLog.LOG_LEVEL_DEVELOPERS_DEBUG );
    }
    /**
     * Método que da formato para mostrar los mensajes por consola
     * @param cadena Cadena a mostrar
     * @param nLogLevel Nivel de traza
     */
    public void escribeTraza( String cadena, int nLogLevel )
    {
        this.escribeTraza( cadena, null, nLogLevel );
    }
    /**
     * Método que da formato para mostrar los mensajes por consola
     * @param cadena, el mensaje
     * @param sId Identificador de la cadena a mostrar
     * @param nLogLevel Nivel de traza
     */
    public void escribeTraza( String cadena, String sId, int nLogLevel )
    {
        ret_log = escribeLog (cadena, "TRAZA", sId, nLogLevel);
    }
    /**
     * Método que escribe los mensajes del nivel de aplicación
     * @param cadena Cadena a mostrar
     */
    public void escribeTrazaAplicacion( String cadena )
    {
        ret_log = escribeLog (cadena, "APLIC", SerIntNivelesLog.LOG_LEVEL_ARQUITECTURA);
    }
    /**
     * Método que escribe los mensajes del nivel de arquitectura
     * @param cadena Cadena a mostrar
     */
    public void escribeTrazaArquitectura( String cadena )
    {
        ret_log = escribeLog (cadena, "ARQUI", SerIntNivelesLog.LOG_LEVEL_ARQUITECTURA);
    }
    /**
     * Método que escribe los mensajes de la excepción
     * @param cadena Mensaje
     */
    public String escribeExcepcion(String cadena)
    {
        try
        {
            escribeTrazaError( cadena );
            Date fechaDebug = new Date();
            long milisegundos = fechaDebug.getTime();
            Time tiempoObj = new Time(milisegundos);
            String hora = tiempoObj.toString();
            // The returned text differs from the logged one. It has an "Error:" prefix, the time
            // as HH:MM:SS and the class name, and it is also printed to standard error.
            cadena = "Error: " + hora + " " + "<c>" + getClassName( ) + "</c>"+ " " + cadena;
            System.err.println( cadena );
        }
        catch( Exception e )
        {
            System.out.println( getClassName( ) + ": ERROR en escribeExcepcion : " + e);
        }
        return cadena;
    }
    /**
     * Método que da formato al mensaje de log escribiéndolo por consola
     * @param cadena Cadena a mostrar
     * @param tipoSalida Tipo de salida (DEBUG, TRAZA, APLIC o ARQUI)
     * @param nivelMensaje Nivel de traza
     */
    private String escribeLog(String cadena, String tipoSalida, int nivelMensaje )
    {
        return escribeLog(cadena, tipoSalida, null, nivelMensaje);
    }
    /**
     * Método que da formato al mensaje de log escribiéndolo por consola
     * @param cadena Cadena a mostrar
     * @param tipoSalida Tipo de salida (DEBUG, TRAZA, APLIC o ARQUI)
     * @param sId Identificador de la cadena a mostrar
     * @param nivelMensaje Nivel de traza
     */
    private String escribeLog(String cadena, String tipoSalida, String sId, int nivelMensaje )
    {
        try
        {
            // Uses the lower, more important, of the requested level and the class level. Example:
            // message level 9 with class level 2 becomes 2 and is written whenever nivelDebug is 2
            // or more.
            nivelMensaje = Math.min( nivelMensaje, getClassLogLevel( ) );
            // The trace configuration is loaded on the first message.
            if( nivelDebug == null )
            {
                this.obtenerPropiedadesTraza( );
            }
            // Lower numbers are more important. A message is written when its level does not
            // exceed nivelDebug.
            if( nivelMensaje <= nivelDebug.intValue() )
            {
                // Crea el identificador
                StringBuffer sIdBuffer = new StringBuffer();
                sIdBuffer.append("<l n=" + nivelMensaje + ">");  // Nivel
                // Identificador
                if( sId != null )
                {
                    sIdBuffer.append(sId);
                }
                // Añade las propiedades
                HashMap hshProp = obtenerPropiedades( );
                if( hshProp != null )
                {
                    // Follows map iteration order, so the order of properties in the output is not
                    // fixed.
                    Iterator iterator = hshProp.keySet().iterator();
                    while ( iterator.hasNext() )
                    {
                        String sKey = (String)iterator.next();
                        String sValue = (String)hshProp.get( sKey );
                        sIdBuffer.append("<" + sKey + ">" + sValue + "</" + sKey + ">");
                    }
                }
                // Cierra el identificador
                sIdBuffer.append("</l>");
                // Example: "TRAZA : app <l n=3>id<user>x</user></l> text".
                cadena = tipoSalida + " : " + etiqueta + " " + sIdBuffer.toString( ) + " " + cadena;
                System.out.println(cadena);
            }
        }
        catch( Exception e )
        {
            System.out.println( getClass( ).getName( ) + " ERROR EN EscribirLog : " + e );
        }
        // A filtered-out message is returned unchanged.
        return cadena;
    }
    /**
     * Obtiene un texto de los ficheros de textos multilenguaje.
     * @param idioma Idioma en que se quiere el texto: "0" para castellano,
     * cualquier otro valor para catalán
     * @param etiqueta Etiqueta del texto
     */
    public String obtenerTexto(String idioma, String etiqueta)
    {
        String elTexto = "";
        try
        {
            // Both text bundles are loaded on first use and kept afterwards. Any failure,
            // including a missing file or key, returns an empty string.
            if (txtESP == null)
            {
                InputStream is = obtenerFicheroConfiguracion(FICHERO_TEXTOS_CASTELLANO);
                txtESP = new PropertyResourceBundle(is);
                is.close();
            }
            if (txtCAT == null)
            {
                InputStream is = obtenerFicheroConfiguracion(FICHERO_TEXTOS_CATALAN);
                txtCAT = new PropertyResourceBundle(is);
                is.close();
            }
            // Only exactly "0" selects the Spanish bundle. A null idioma throws and returns "".
            if (idioma.compareTo("0")==0)
            {
                elTexto = txtESP.getString(etiqueta);
            }
            else
            {
                elTexto = txtCAT.getString(etiqueta);
            }
        }
        catch( Exception e )
        {
            elTexto = "";
            System.out.println( getClass( ).getName( ) + " ERROR EN obtenerTexto : " + e );
        }
        return elTexto;
    }
    /**
     * Identificador de la aplicación desde la que se crea el objeto
     */
    protected String idApp = null;
    /**
     * Obtiene el identificador de la aplicación
     */
    public String getIdApp()
    {
        return this.idApp;
    }
    /**
     * Pone el identificador de la aplicación desde la hereda el objeto
     */
    public void setIdApp( String sIdApp )
    {
        this.idApp = sIdApp;
    }
    public String getClassName( )
    {
        if( sClassName == null )
        {
            sClassName = getClass( ).getName( );
        }
        return sClassName;
    }
    public int getClassLogLevel( )
    {
        // Aplica el nivel de log a la clase
        if( this.nCurrentLogLevel == -1 )
        {
            // Establece el nivel de log por defecto
            this.nCurrentLogLevel = SerIntNivelesLog.LOG_LEVEL_DEVELOPERS_DEBUG;
        }
        // Looks up "<class>.debug", then each enclosing package. For a.b.C the order is
        // "a.b.C.debug", "a.b.debug", "a.debug", and the most specific one found wins. It is
        // re-read on every call. A non-integer value is ignored, and a level once set stays if the
        // property later disappears.
        try
        {
            // Busca las especificaciones por clase
            String sClass = this.getClassName();
            if( sClass != null )
            {
                // Obtiene el identificador de clase
                String sProperty = System.getProperty(sClass + ".debug");
                // Busca en el nombre de clase identificadores por paquete
                while( sProperty == null && sClass.lastIndexOf(".") != -1 )
                {
                    sClass = sClass.substring(0, sClass.lastIndexOf("."));
                    sProperty = System.getProperty(sClass + ".debug");
                }
                if( sProperty != null )
                {
                    this.nCurrentLogLevel = Integer.parseInt(sProperty);
                }
            }
        }
        catch( Throwable th ){}
        return this.nCurrentLogLevel;
    }
    /**
     * Establece el identificador de transaccion.
     */
    public void setIdTrans( String idTrans )
    {
        this.idTrans = idTrans;
    }
    /**
     * Obtiene el identificador de transaccion.
     */
    public String getIdTrans( )
    {
        return this.idTrans;
    }
/**
 * Shared trace bundle. Null means it has not been loaded, or obtenerPropiedadesTraza has cleared
 * it.
 */
private static PropertyResourceBundle config = null;
}
