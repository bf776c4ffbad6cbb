package es.evsara.util;

import java.util.LinkedList;

/**
 * Lista FIFO compartida entre hilos que usan los pools de parsers y serializadores.
 */
public class FIFOList {
	private LinkedList lista = new LinkedList();

	/**
	 * Añade un elemento al final de la lista.
	 * @param objeto Elemento a añadir
	 */
	public synchronized void add(Object objeto) {
		lista.addLast(objeto);
	}

	/**
	 * Saca el elemento más antiguo de la lista.
	 * @return Elemento más antiguo, o null si la lista está vacía
	 */
	public synchronized Object remove() {
		return lista.isEmpty() ? null : lista.removeFirst();
	}

	/**
	 * @return Número de elementos de la lista
	 */
	public synchronized int size() {
		return lista.size();
	}
}
