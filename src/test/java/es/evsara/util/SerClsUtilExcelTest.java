/*
 * Tests SerClsUtilExcel with an empty one-sheet .xls template that POI creates in a temporary
 * folder. Cells are filled by row and column, with an explicit type, or from an XML element whose
 * celda children carry row, column and type attributes. The workbook is written to memory and read
 * back with POI to check each cell. main is then run on the template, and the result.xls it leaves
 * in the working directory is checked and deleted.
 */
package es.evsara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerClsUtilExcelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String plantilla() throws Exception {
		File f = tmp.newFile("plantilla.xls");
		HSSFWorkbook libro = new HSSFWorkbook();
		libro.createSheet("Hoja");
		FileOutputStream out = new FileOutputStream(f);
		libro.write(out);
		out.close();
		return f.getPath();
	}

	private static HSSFSheet hoja(InputStream in) throws Exception {
		return new HSSFWorkbook(in).getSheetAt(0);
	}

	@Test
	public void rellenaLaPlantillaYLaEscribe() throws Exception {
		SerClsUtilExcel excel = new SerClsUtilExcel(plantilla());
		assertEquals("Hoja", excel.getSheetName());
		excel.escribe("texto", (short) 0, (short) 0);
		excel.escribe("2.5", 0, (short) 1, (short) 0, SerClsUtilExcel.TIPO_CELDA_NUMERICA);
		// A value that is not a number, written with the numeric type, is expected to end up as a
		// text cell.
		excel.escribe("no", 0, (short) 1, (short) 1, SerClsUtilExcel.TIPO_CELDA_NUMERICA);
		excel.escribe("true", 0, (short) 3, (short) 0, SerClsUtilExcel.TIPO_CELDA_BOOLEAN);
		// The column may be given as a letter (B is index 1) or as a number, and the text value is
		// expected to be trimmed.
		excel.escribe(SerClsXMLUtils.parsearDocumentoFromString("<hoja><celda fila=\"2\" columna=\"B\" tipo=\"Formula\">A2*2</celda>"
				+ "<celda fila=\"12\" columna=\"0\"> xml </celda></hoja>").getDocumentElement());
		excel.setSheetName("Informe");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		excel.write(out);
		HSSFSheet h = hoja(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("Informe", h.getSheetName());
		assertEquals("texto", h.getRow(0).getCell(0).getStringCellValue());
		assertEquals(2.5, h.getRow(1).getCell(0).getNumericCellValue(), 0);
		assertEquals("no", h.getRow(1).getCell(1).getStringCellValue());
		assertEquals("A2*2", h.getRow(2).getCell(1).getCellFormula());
		assertEquals("xml", h.getRow(12).getCell(0).getStringCellValue());
		assertTrue(h.getRow(3).getCell(0).getBooleanCellValue());
	}

	@Test
	public void mainEscribeResultXls() throws Exception {
		// main writes result.xls into the current directory, and the finally block deletes it even
		// if the check fails.
		SerClsUtilExcel.main(new String[] { plantilla() });
		File resultado = new File("result.xls");
		try {
			assertEquals("Hola", hoja(new FileInputStream(resultado)).getRow(1).getCell(1).getStringCellValue());
		} finally {
			resultado.delete();
		}
	}
}
