/*
 * Checked exception holding a numeric code and an element name; its message is "--> Exception : "
 * plus the code, and every construction also prints both values to standard output.
 */
package es.evsara.util;


public class SerClsUtilException extends Exception
{
	/**
	 * Transient, so Java serialization drops both fields and a deserialized copy reports null and
	 * 0.
	 */
	private transient String nombreElemento=null;
	private transient int CodMensaje=0;
	

	public SerClsUtilException(int CodError)
	{
		this(CodError, "clase que llama");
	}

	public	SerClsUtilException (int CodError,	String nombreElem){
		super("--> Exception : " + String.valueOf(CodError));
		setCodMensaje(CodError);
		setNombreElemento(nombreElem);
		System.out.println("ExcepcionProducida: "+CodError+" nombreElemento: "+nombreElem);
	}

	private void setNombreElemento(String nombreElem){
		nombreElemento=nombreElem;
	}

	public String getNombreElemento(){
		return nombreElemento;
	}

	private void setCodMensaje(int CodError){
		CodMensaje=CodError;
	}

	public int getCodMensaje(){
		return CodMensaje;
	}
	
}
