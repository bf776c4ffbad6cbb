/*
 * Declares ten integer debug-level constants numbered consecutively from NONE_LEVEL at 0 to
 * MAXIMUM_LEVEL at 9, where levels 5 to 8 are named after ways of rendering an exception.
 */
package es.evsara.util;

/**
 * Interfaz de niveles de debug.
 */
public abstract interface SerClsNivelesDebug {
	public static final int NONE_LEVEL = 0;
	public static final int INFORMATION_LEVEL = 1;
	public static final int DETAILED_INFORMATION_LEVEL = 2;
	public static final int WARNING_LEVEL = 3;
	public static final int ERROR_LEVEL = 4;
	public static final int GET_LOCALIZED_MESSAGE_EXCEPTION_LEVEL = 5;
	public static final int GET_MESSAGE_EXCEPTION_LEVEL = 6;
	public static final int TO_STRING_EXCEPTION_LEVEL = 7;
	public static final int PRINT_STACK_TRACE_EXCEPTION_LEVEL = 8;
	public static final int MAXIMUM_LEVEL = 9;
}
