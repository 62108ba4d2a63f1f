/*
 * Reads the first sheet of an .xls or .xlsx file, opened from a content URI, into a list of rows,
 * each a map from column index to cell value. The single shared instance from getInstance keeps
 * the result list, the workbook and the stream in fields. Each readSheet call therefore clears and
 * refills the same list, and a caller holding an earlier result sees it change. cellValue turns
 * each cell into a String, Date, Boolean or Double, and formatNumber prints plain numbers.
 */
package poiUtils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {
    /**
     * Created lazily by getInstance and then reused for every call.
     */
    private static ExcelUtil instance;
    Workbook workbook;
    InputStream inputStream;
    String fileExtension;
    /**
     * Returned directly by readSheet, not copied.
     */
    List<Map<Integer, Object>> rows = new ArrayList<>();

    private ExcelUtil() {

    }

    /**
     * Null or blank cells yield an empty string. Numeric cells yield a plain decimal string, or a
     * Date when formatted as one. Formula cells yield their text, Boolean, error text (such as
     * "#DIV/0!"), Date or Double.
     */
    private static Object cellValue(Cell cell) {
        Object value = "";
        if (cell != null) {
            switch (cell.getCellType()) {
                case Cell.CELL_TYPE_STRING:
                    value = cell.getStringCellValue();
                    break;
                case Cell.CELL_TYPE_FORMULA:
                    // Uses the value cached in the file for the formula; formulas are not
                    // re-evaluated here.
                    if (cell.getCachedFormulaResultType() == Cell.CELL_TYPE_STRING) {
                        value = cell.getStringCellValue();
                    } else if (cell.getCachedFormulaResultType() == Cell.CELL_TYPE_BOOLEAN) {
                        value = cell.getBooleanCellValue();
                    } else if (cell.getCachedFormulaResultType() == Cell.CELL_TYPE_ERROR) {
                        value = FormulaError.forInt(cell.getErrorCellValue()).getString();
                    } else if (DateUtil.isCellDateFormatted(cell)) {
                        value = cell.getDateCellValue();
                    } else {
                        value = cell.getNumericCellValue();
                    }
                    break;
                case Cell.CELL_TYPE_BOOLEAN:
                    value = cell.getBooleanCellValue();
                    break;
                case Cell.CELL_TYPE_BLANK:
                    break;
                case Cell.CELL_TYPE_NUMERIC: {
                    // The date check comes first because dates are stored as numbers; without it a
                    // date cell would print as its day count.
                    if (DateUtil.isCellDateFormatted(cell)) {
                        value = cell.getDateCellValue();
                        break;
                    }
                    value = formatNumber(cell.getNumericCellValue());
                }
            }
        }
        return value;
    }

    public static synchronized ExcelUtil getInstance() {
        if (instance == null) {
            synchronized (ExcelUtil.class) {
                if (instance == null) {
                    instance = new ExcelUtil();
                }
            }
        }
        return instance;
    }

    private static String formatNumber(Double d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.format(d);
        DecimalFormat df = new DecimalFormat();
        df.format(d);
        // valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its binary expansion;
        // 100.0 strips to 1E+2, which toPlainString still prints as "100".
        BigDecimal bd = BigDecimal.valueOf(d).stripTrailingZeros();
        bd.toEngineeringString();
        // Prints the plain decimal with no exponent: 3.0 gives "3" and 19.9 gives "19.9".
        return bd.toPlainString();
    }

    public List<Map<Integer, Object>> readSheet(Context context, Uri uri, String fileName) {
        rows.clear();
        // The extension keeps its dot and is matched case-sensitively: "data.XLSX" yields ".XLSX",
        // which selects no workbook, so the stream is opened and closed and an empty list is
        // returned.
        fileExtension = fileName.substring(fileName.lastIndexOf("."));
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (fileExtension.equals(".xlsx")) {
                workbook = new XSSFWorkbook(inputStream);
            } else if (fileExtension.equals(".xls")) {
                workbook = new HSSFWorkbook(inputStream);
            } else {
                workbook = null;
            }
            if (workbook != null) {
                Sheet sheet = workbook.getSheetAt(0);
                int colIndex = 0;
                Row row = sheet.getRow(0);
                // The header row's physical cell count fixes the column count for every later row;
                // if the sheet has no first row, the exception is caught below and the list stays
                // empty.
                int cellCount = row.getPhysicalNumberOfCells();
                Map<Integer, Object> column = new HashMap<>();
                for (int j = 0; j < cellCount; j++) {
                    Cell cell = row.getCell(colIndex++);
                    Object value = cellValue(cell);
                    column.put(j, value);
                }
                rows.add(column);
                int rowCount = sheet.getPhysicalNumberOfRows();
                int columnCount = column.size();
                for (int i = 1; i < rowCount; i++) {
                    Map<Integer, Object> columnData = new HashMap<>();
                    Row r = sheet.getRow(i);
                    // Reading stops at the first missing row, so rows after a blank gap are not
                    // returned.
                    if (r == null) {
                        break;
                    }
                    for (int j = 0; j < columnCount; j++) {
                        // Absent cells come back null and cellValue turns them into "", so every
                        // data map has exactly columnCount keys.
                        Cell cell = r.getCell(j);
                        Object value = cellValue(cell);
                        columnData.put(j, value);
                        System.out.println(j);
                    }
                    rows.add(columnData);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the workbook before the stream it was read from.
                if (workbook != null) {
                    workbook.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

}
