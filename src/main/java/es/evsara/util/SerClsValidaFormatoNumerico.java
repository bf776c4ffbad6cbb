/*
 * Tests whether a string can be read as a short, int or double, or is made only of digits. Each
 * method is static and returns a boolean. The three parse checks turn any exception into false.
 */
package es.evsara.util;

/**
 * Nombre de la clase SerClsValidaFormatoNumerico
 */

public class SerClsValidaFormatoNumerico
{

    public static boolean esUnShort(String valor)
    {
        boolean esUnShort = true;
        try
        {
            // The parsed value is thrown away, since only whether valueOf throws matters; null or
            // "40000", which is above the short range, gives false.
            Short.valueOf(valor).shortValue();
        }
        catch(Exception e)
        {
            esUnShort = false;
        }
        return esUnShort;
    }


    public static boolean esUnInt(String valor)
    {
        boolean esUnInt = true;

        try
        {
            Integer.valueOf(valor).intValue();
        }
        catch(Exception e)
        {
            esUnInt = false;
        }

        return esUnInt;
    }


    public static boolean esUnDouble(String valor)
    {
        boolean esUnDouble = true;

        try
        {
            // Double.valueOf also accepts forms such as "1e3" or "NaN", so these count as doubles.
            Double.valueOf(valor).doubleValue();
        }
        catch (Exception e)
        {
            esUnDouble = false;
        }

        return esUnDouble;
    }


    public static boolean esUnNumeroSinDecimales(String valor)
    {
        // An empty string starts as false and skips the loop; "12a" becomes false at 'a', while
        // "012" stays true.
        boolean esUnNumero = (valor.length() > 0);
        int i = 0;

        while ((i < valor.length()) && (esUnNumero == true))
        {
            esUnNumero = Character.isDigit(valor.charAt(i));
            i++;
        }

        return esUnNumero;
    }

}
