package es.evsara.arq;

/**
 * Clase que define un objeto de excepción del framework.
  *
 */

public class SerClsException extends Exception
{
    /**
     * These fields are transient and lost on serialization. A deserialized instance has code 0 and
     * null texts, while excepcionAsociada is kept.
     */
    private transient String nombreElemento = null;
    private transient int CodMensaje = 0;
    private transient String DesMensaje = null;
    private transient String DlaMensaje = null;
    
    /**
     * Excepción asociada
     */
    private Throwable excepcionAsociada = null;
    
    /**
     * Constructor, llama al constructor principal
     * @param CodMensaje int Código de error identificativo del mensaje
     */
    public SerClsException( int CodMensaje )
    {
        // Placeholder texts include the code. Example: 15 gives "Descripcion Corta:15".
        this( CodMensaje, "Descripcion Corta:" + String.valueOf( CodMensaje ), "Descripcion Larga:", "clase que llama" );
    }
    
    /**
     * Constructor, llama al constructor principal
     * @param CodMensaje int Código de error identificativo del mensaje
     * @param nombreElemento String
     */
    public SerClsException( int CodMensaje, String nombreElemento )
    {
        this( CodMensaje, "Descripcion Corta", "Descripcion Larga", nombreElemento );
    }
    
    /**
     * Constructor principal
     * @param CodMensaje int Código de error identificativo del mensaje
     * @param DesMensaje String Descripcion corta del mensaje
     * @param DlaMensaje String Descripcion larga del mensaje
     * @param nombreElemento String
     */
    public SerClsException( int CodMensaje, String DesMensaje, String DlaMensaje, String nombreElemento )
    {
        // getMessage carries only the code, as in "--> Exception : 15". The descriptions appear
        // only in toString.
        super( "--> Exception : " + String.valueOf( CodMensaje ) );
        this.setCodMensaje( CodMensaje );
        this.setDesMensaje( DesMensaje );
        this.setDlaMensaje( DlaMensaje );
        this.setNombreElemento( nombreElemento );
    }
    
    /**
     * Método que asigna el nombre del elemento
     * @param nombreElemento String
     */
    private void setNombreElemento( String nombreElemento )
    {
        this.nombreElemento = nombreElemento;
    }
    
    /**
     * Método que devuelve el nombre del elemento
     * @return nombreElemento String
     */
    public String getNombreElemento()
    {
        return this.nombreElemento;
    }
    
    /**
     * Método que asigna el código de error identificativo del mensaje
     * @param CodMensaje int
     */
    private void setCodMensaje( int CodMensaje )
    {
        this.CodMensaje = CodMensaje;
    }
    
    /**
     * Método que asigna la descripción corta del mensaje
     * @param DesMensaje String
     */
    private void setDesMensaje( String DesMensaje )
    {
        this.DesMensaje = DesMensaje;
    }
    
    /**
     * Método que asigna descripción larga del mensaje
     * @param DlaMensaje String
     */
    private void setDlaMensaje( String DlaMensaje )
    {
        this.DlaMensaje = DlaMensaje;
    }
    
    /**
     * Método que devuelve el código de error identificativo del mensaje
     * @return CodMensaje int
     */
    public int getCodMensaje()
    {
        return CodMensaje;
    }
    
    /**
     * Método que devuelve la descripción corta del mensaje
     * @return DesMensaje String
     */
    public String getDesMensaje()
    {
        return DesMensaje;
    }
    
    /**
     * Método que devuelve la descripción larga del mensaje
     * @return DlaMensaje String
     */
    public String getDlaMensaje()
    {
        return DlaMensaje;
    }
    
    /**
     * Método sobrecargado para la visualizacion de los datos de la excepcion
     * @return String la excepcion y sus excepciones asociadas en XML
     */
    public String toString()
    {
        // Produces XML instead of the usual class-name-and-message form.
        StringBuffer buffer = new StringBuffer( );
        escribirSerClsExcepcion( this, buffer );
        
        return buffer.toString( );
    }
    
    /**
     * Establece la excepcion asociada
     */
    public void setExcepcionAsociada( Throwable e )
    {
        // Kept apart from the standard cause, which this class never sets.
        this.excepcionAsociada = e;
    }
    /**
     * Obtiene la excepcion asociada
     */
    public Throwable getExcepcionAsociada( )
    {
        return this.excepcionAsociada;
    }
    /**
     * Escribe una excepcion en XML
     */
    private static final void escribirSerClsExcepcion( Throwable e, StringBuffer buffer )
    {
        // Follows associated exceptions only through SerClsException. Any other Throwable ends the
        // chain with its stack trace.
        Throwable eAsociada = null;
        buffer.append( "<excep" );
        if( e instanceof SerClsException )
        {
            // Escribe el codigo de error
            int codError = ((SerClsException)e).getCodMensaje();
            buffer.append( " code=\"" + codError + "\">" );
            // Escribe la descripcion si la tiene
            String sErrorCodeDesc = ((SerClsException)e).getDesMensaje();
            if( sErrorCodeDesc != null )
            {
                buffer.append( "<desc>" + sErrorCodeDesc + "</desc>" );
            }
            // Escribe la descripcion larga si la tiene
            String sErrorCodeDescLarga = ((SerClsException)e).getDlaMensaje();
            if( sErrorCodeDescLarga != null )
            {
                buffer.append( "<descLarga>" + sErrorCodeDescLarga + "</descLarga>" );
            }
            // Obtiene la excepcion asociada disponible
            eAsociada = ((SerClsException)e).getExcepcionAsociada();
        }
        else
        {
            buffer.append( "><trace>" );
            // Establece la traza de error original
            buffer.append( "<err>" + e.toString() + "</err>" );
            StackTraceElement[] stackTrace = e.getStackTrace();
            if( stackTrace != null )
            {
                // Frames are written from the outermost caller down to the throw point, so tag
                // numbers go down. Example: three frames give tr-2, tr-1, tr-0.
                for( int i = stackTrace.length - 1; i > -1; i-- )
                {
                    buffer.append( "<tr-" + i + ">" +
                            stackTrace[ i ].getClassName() + stackTrace[ i ].getMethodName() +
                            "[" + stackTrace[ i ].getFileName() + ":" +
                            stackTrace[ i ].getLineNumber() + "]" +
                            "</tr-" + i + ">" );
                }
            }
            buffer.append( "</trace>" );
        }
        // Anade la excepcion original
        if( eAsociada != null )
        {
            buffer.append( "<reason>" );
            escribirSerClsExcepcion( eAsociada, buffer );
            buffer.append( "</reason>" );
        }
        buffer.append( "</excep>" );
    }
    
}
