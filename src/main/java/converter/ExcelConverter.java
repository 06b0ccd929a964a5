/*
 * Opens an Excel workbook once in the constructor and serves it to the screens. setSheet and
 * setTableModel list its sheet names, and getExcelData flattens one sheet into tab-separated,
 * newline-ended text. getExcelData closes the workbook at its end, so callers list the sheets
 * before they read data.
 */
package converter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelConverter {
	
	private File file;
	Workbook workbook;
	String ext;
	public ExcelConverter(File file,String ext) {
		super();
		this.file = file;
		this.ext=ext;
		try (FileInputStream inputStream = new FileInputStream(file)) {
 
			// Only the exact lowercase extension xlsx selects the XML workbook reader; any other
			// value, including XLSX, is read as the older binary format, and a mismatch surfaces
			// as the IllegalArgumentException below.
			if(ext.equals("xlsx")){
				 workbook = new XSSFWorkbook(inputStream);
			}
			else
				workbook = new HSSFWorkbook(inputStream);
			
			inputStream.close();
			
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot open workbook: " + file, e);
		}
	}
	
		
	public String getExcelData(int sheet) throws IOException {
		StringBuilder string  = new StringBuilder();
		Sheet firstSheet = workbook.getSheetAt(sheet);
		Iterator<Row> iterator = firstSheet.iterator();
		Row nextRow = null;
		boolean skipHeader=true;
		System.out.println("Count"+firstSheet.getLastRowNum());
			while (iterator.hasNext()) {
				nextRow = iterator.next();
				// The first row the iterator yields is treated as a header and skipped; the
				// iterator returns only rows present in the file, so empty rows add no line.
				if(skipHeader){ skipHeader=false; continue;}
				// Rows are padded to at least 40 columns, so a row with 3 cells still yields 40
				// tab-ended fields, while wider rows use their own last cell number.
				int lastColumn = Math.max(nextRow.getLastCellNum(), 40);

				for ( int i = 0; i < lastColumn; i++) {
					Cell cell =nextRow.getCell(i, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL);

					if(cell != null)
					switch (cell.getCellTypeEnum()) {
					case BOOLEAN:
						string.append(cell.getBooleanCellValue());
						break;
					case FORMULA:
						// For a formula the cached result is written, not the formula text; a
						// numeric result is appended as a double, so 7 appears as 7.0.
						switch (cell.getCachedFormulaResultTypeEnum()) {
						case NUMERIC:
							string.append(cell.getNumericCellValue());
							break;
						case STRING:
							string.append(cell.getStringCellValue());
							break;
						case BOOLEAN:
							string.append(cell.getBooleanCellValue());
							break;
						default:
							break;
						}
						break;
					case NUMERIC:
						 // Switching the cell to string type changes it in the loaded workbook
						 // before its text is read.
						 cell.setCellType(CellType.STRING);			
						string.append(cell.getStringCellValue());
						break;
					case STRING:
							string.append(cell.getStringCellValue());
						break;
					case BLANK:
						break;
					default:
						break;
					}

				// The tab is added for missing cells too, which keeps column positions aligned
				// from row to row.
				string.append("\t");
			
			}
				string.append("\n");
		}
			workbook.close();
		return string.toString();
	}


	public void setSheet(JComboBox box) {
		System.out.print( workbook.getNumberOfSheets());
		for (int i = 0 ; i < workbook.getNumberOfSheets() ; i++) {
			box.addItem(workbook.getSheetAt(i).getSheetName());
		}
	}

	public void setTableModel(DefaultTableModel model) {
		System.out.print( workbook.getNumberOfSheets());
		for (int i = 0 ; i < workbook.getNumberOfSheets() ; i++) {
			model.addRow(new Object[]{workbook.getSheetAt(i).getSheetName(),false});
		}	
	}
	
	public static void main(String[] args) throws IOException {
		
	}


}
