/*
 * Integer trace levels from 0 to 9; a message prints only when its level, capped by the class
 * level, is at or below the configured threshold, so smaller numbers print more readily.
 */
package es.evsara.arq;

/**
 * Define niveles de trazas para los objetos loggables del framework.
  *
 */

public interface SerIntNivelesLog
{
    public static final int LOG_LEVEL_ALWAYS_TRACEABLE      = 0;
    public static final int LOG_LEVEL_INFORMATION           = 1;
    /**
     * Shares value 1 with information, so architecture messages pass the same threshold.
     */
    public static final int LOG_LEVEL_ARQUITECTURA			= LOG_LEVEL_INFORMATION;
    public static final int LOG_LEVEL_ERROR                 = 2;
    public static final int LOG_LEVEL_DETAILED_INFORMATION  = 3;
    public static final int LOG_LEVEL_WARNING_INFO          = 4;
    public static final int LOG_LEVEL_IMPORTANT_INFORMATION = LOG_LEVEL_WARNING_INFO;
    public static final int LOG_LEVEL_NOTSOIMPORTANT_INFORMATION = 5;
    public static final int LOG_LEVEL_GET_LOCALIZED_MESSAGE_EXCEPTION = LOG_LEVEL_NOTSOIMPORTANT_INFORMATION;
    public static final int LOG_LEVEL_GET_MESSAGE_EXCEPTION = 6;
    public static final int LOG_LEVEL_TO_STRING_EXCEPTION = 7;
    public static final int LOG_LEVEL_PRINT_STACK_TRACE_EXCEPTION = 8;
    /**
     * Highest level; it is the default threshold and class level when no configuration is found,
     * so every message prints.
     */
    public static final int LOG_LEVEL_DEVELOPERS_DEBUG = 9;
}
