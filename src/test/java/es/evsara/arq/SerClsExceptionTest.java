/*
 * Checks the XML that SerClsException.toString builds: a code attribute, short and long
 * descriptions, and a reason element for the associated exception. The associated exception may be
 * another SerClsException or a plain Java exception, which is written as a trace.
 */
package es.evsara.arq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import es.evsara.util.SerClsUtilException;

public class SerClsExceptionTest {

	@Test
	public void codigoYCadenaEnXML() {
		SerClsException e = new SerClsException(100, "corta", "larga", "clase");
		// The two-argument constructor is expected to fill in the default "Descripcion Corta" and
		// "Descripcion Larga" texts, not the second argument.
		e.setExcepcionAsociada(new SerClsException(200, "elemento"));
		assertEquals("<excep code=\"100\"><desc>corta</desc><descLarga>larga</descLarga><reason>"
				+ "<excep code=\"200\"><desc>Descripcion Corta</desc><descLarga>Descripcion Larga</descLarga></excep>"
				+ "</reason></excep>", e.toString());
		assertEquals(1082, new SerClsUtilException(1082, "clase").getCodMensaje());
	}

	@Test
	public void causaAjenaAlFrameworkCierraLaEtiqueta() {
		SerClsException e = new SerClsException(100);
		e.setExcepcionAsociada(new java.io.IOException("disco"));
		assertTrue(e.toString(), e.toString().contains("<reason><excep><trace><err>java.io.IOException: disco</err>"));
	}
}
