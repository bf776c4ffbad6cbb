/*
 * Fills a legacy .xls (HSSF) workbook in memory. getExcelFile loads the template at ExcelFilePath
 * on first use, and every other method works on that one cached workbook, so writes accumulate
 * until write streams it out. The escribe overloads all end in one that creates missing rows and
 * cells and stores the value as text, number, boolean or formula. The XML overload reads celda
 * elements, converts their fila and columna attributes with translateNumber, and feeds that same
 * method.
 */
package es.evsara.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SerClsUtilExcel {

	protected HSSFWorkbook book = null;
	
	public static String mimetype = "application/vnd.ms-excel";

	/**
	 * These are the values accepted by escribe's tipo argument and the celda tipo attribute. They
	 * are matched with equals, so case matters.
	 */
	public static String TIPO_CELDA_NUMERICA = "Number";
	public static String TIPO_CELDA_CADENA = "String";
	public static String TIPO_CELDA_FECHA = "Date";
	public static String TIPO_CELDA_FORMULA = "Formula";
	public static String TIPO_CELDA_BOOLEAN = "Boolean";

	/**
	 * Relative paths resolve against the working directory.
	 */
	protected String ExcelFilePath = "template.xls";
	public SerClsUtilExcel() {		
	}
	
	public SerClsUtilExcel(String templatePath) {
		ExcelFilePath = templatePath;
	}
	
	// GENERAL METHODS
	public HSSFWorkbook getExcelFile() {
		// If loading fails, book stays null, so the next call tries again and callers then fail on
		// the null workbook.
		if (book==null) {
			try {
				File infile = new File(ExcelFilePath);
				FileInputStream fis = new FileInputStream(infile);
				POIFSFileSystem fs = new POIFSFileSystem( fis );
				book = new HSSFWorkbook(fs);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return book;
	}

	/***** escribe
		Escribe el dato en la celda con el String
	******/
	public void escribe(String contenido,short fila,short columna) {
		// Writes text to sheet 0.
		escribe(contenido,0,fila,columna);
	}
	
	/***** escribe
		Escribe el dato en la celda con el String
	******/
	public void escribe(String contenido, int hoja,short fila,short columna) {
		escribe(contenido, hoja, fila, columna, TIPO_CELDA_CADENA);
	}
	
	/***** escribe
	Escribe el dato en la celda con el String. Puede ser Formula, Texto, Numérico
	******/
	public void escribe(String contenido,int hoja,short fila,short columna,String tipo) {
		if (contenido==null) {
			contenido = "";
		}
		HSSFSheet sheet = getExcelFile().getSheetAt(hoja);
		// Existing rows and cells are reused, so the cell's style is kept and only its value
		// changes. An unknown tipo still creates the cell but sets no value.
		HSSFRow targetRow = (sheet.getRow(fila)!=null?sheet.getRow(fila):sheet.createRow(fila));
		HSSFCell targetCell = (targetRow.getCell(columna)!=null?targetRow.getCell(columna):targetRow.createCell(columna));

		if (TIPO_CELDA_CADENA.equals(tipo)) {
			targetCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			targetCell.setCellValue(contenido);
		} else if (TIPO_CELDA_NUMERICA.equals(tipo)) {
			try {
				// Example: "3.5" becomes a numeric cell. "NaN" and "Infinity" parse but are stored
				// as text, and "abc" fails to parse and is also stored as text.
				double value = Double.parseDouble(contenido);
				if (Double.isNaN(value) || Double.isInfinite(value)) {
					targetCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					targetCell.setCellValue(contenido);
				} else {
					targetCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					targetCell.setCellValue(value);
				}
			} catch (Exception e) {
				targetCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				targetCell.setCellValue(contenido);
			}
		} else if (TIPO_CELDA_FECHA.equals(tipo)) {
			// Dates are kept as the given text rather than converted to date cells.
			targetCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			targetCell.setCellValue(contenido);
		} else if (TIPO_CELDA_FORMULA.equals(tipo)) {
			System.out.println("ClsUtilExcel.setCellFormula=" + contenido);
			targetCell.setCellFormula(contenido);
				
		} else if (TIPO_CELDA_BOOLEAN.equals(tipo)) {
			targetCell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
			try {
				// Only true or false, in any case, become booleans. Anything else, such as "yes",
				// is stored as text.
				if (!contenido.equalsIgnoreCase("true") && !contenido.equalsIgnoreCase("false")) {
					throw new IllegalArgumentException(contenido);
				}
				targetCell.setCellValue(Boolean.valueOf(contenido).booleanValue());
			} catch (Exception e) {
				targetCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				targetCell.setCellValue(contenido);
			}
		}
	}

	
	public String getSheetName() {
		return getExcelFile().getSheetName(0);
	}
	
	public void setSheetName(String strName) {
		getExcelFile().setSheetName(0,strName);
	}

	/*****
	 Parsea los elementos celda del XML
	 y copia en cada una de las celdas el texto procedente.
	 Los atributos que el tag celda debe soportar son fila y columna
	 para indicar la fila y la columna de manera obligatoria, hoja y
	 tipo para indicar el tipo de celda, cuyos valores posibles son:
	 TIPO_CELDA_NUMERICA, TIPO_CELDA_CADENA, TIPO_CELDA_FECHA o TIPO_CELDA_FORMULA.
	 @param excel_element element
	 ******/
	public void escribe(Element excel_element) {
		// getElementsByTagName finds celda elements at any depth below excel_element.
		NodeList list = excel_element.getElementsByTagName("celda");
		Element celda_element = null;
		System.out.println("escribe un Elemento XML Excel con list.getLength()=" + list.getLength());
		for (int i=0; i<list.getLength(); i++) {
			if (list.item(i).getNodeType()==Node.ELEMENT_NODE) {
				celda_element = (Element)list.item(i);
				String fila = celda_element.getAttribute("fila");
				String columna = celda_element.getAttribute("columna");
				String tipo = celda_element.getAttribute("tipo");
				// DOM returns an empty string for a missing attribute. So an absent tipo falls
				// back to text, and an absent or non-numeric hoja leaves sheet 0.
				if (tipo==null || tipo.length()==0) {
					tipo = TIPO_CELDA_CADENA;
				}
				String hoja = celda_element.getAttribute("hoja");
				int hoja_as_int = 0;
				if (hoja!=null) {
					try {
						hoja_as_int = Integer.parseInt(hoja.trim());
					} catch (Exception e) {
						//// nothing; keeps value to cero
					}
				}
				String valor = SerClsXMLUtils.dameValorEl(celda_element);
				if (valor!=null) {
					valor = valor.trim();
				}
				// Any failure skips only this cell. Examples are a missing fila or columna, since
				// Short.parseShort rejects the empty string, or a sheet index that does not exist.
				try {
					escribe(valor,hoja_as_int,translateNumber(fila),translateNumber(columna ),tipo);
				} catch (Exception e) {
					///////  nothing, deja la celda en blanco
				}
			}
		}
	}

    /**
     * A single character maps as follows: a digit gives its value ("3" gives 3), a letter gives a
     * zero-based index in either case ("C" or "c" gives 2), and any other character gives 1. So
     * "A" and "0" both give 0. Longer strings go through Short.parseShort ("12" gives 12).
     */
    private short translateNumber(String strFila) {
		short shrRetorno = 1;
		if (strFila.length()==1) {
			short shrValue = (short)strFila.charAt(0);
			if (shrValue>47 && shrValue<58) {
				shrRetorno = (short)(shrValue - 48);
			} else if (shrValue>64 && shrValue<91) {
				shrRetorno = (short)(shrValue - 65);								
			} else if (shrValue>96 && shrValue<123) {
				shrRetorno = (short)(shrValue - 97);								
			}
		} else {
			shrRetorno = Short.parseShort(strFila);
		}

		return shrRetorno;
	}

	public void write(OutputStream out) {
		try {
			getExcelFile().write(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the template named by args[0] and saves the result as result.xls in the working
	 * directory. It writes text at row 1, column 1 of sheet 0, then puts each later argument i at
	 * column i, so a second argument replaces that first text.
	 */
	public static void main(String[] args) throws Exception {
    	if (args.length<1) {
			System.out.println("Error");
			System.out.println("  Expected Usage: java com.rtspain.util.ClsUtilExcel file_in whatever..");
			System.exit(1);
		}
		String reportname = args[0]; //ExcelFilePath
		try {
			File outfile = new File("result.xls");
			FileOutputStream fos = new FileOutputStream(outfile);
			SerClsUtilExcel util_excel = new SerClsUtilExcel(reportname);
			util_excel.escribe("Hola",(short)1,(short)1);
			for (int i=1; i<args.length; i++) {
				util_excel.escribe(args[i],(short)1,(short)i);
			}
			
			util_excel.write(fos);
			fos.close();
		} catch (IOException e) {
			System.out.println("main() " + e);
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("main() " + e);
			e.printStackTrace();
		}
	}
}
