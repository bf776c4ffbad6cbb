package es.evsara.arq;

/**
 * Define el acceso a propiedades de traza de un objeto.
  *
 */

public interface SerIntLoggableObject extends SerIntNivelesLog
{
    /**
     * Level that caps the messages of this object. Lower numbers are more important.
     */
    public int getClassLogLevel( );
}
