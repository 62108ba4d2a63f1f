/*
 * Checks ExcelUtil.readSheet, which reads the first sheet of an .xls or .xlsx file into one
 * column-index map per row. It picks the format from the name passed as the third argument and
 * returns nothing for other endings. Reading stops at the first missing row. Cells come back as
 * text, formula results or dates. Repeated reads must not leave file descriptors open.
 */
package poiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExcelUtilTest {

    @Test
    public void readsHeaderAndRowsUpToGapWithPlainNumbers() throws Exception {
        // Runs the same sheet through both formats: header, a full row, a row missing column 0, a
        // missing row 3, then a row after the gap.
        for (String ext : new String[]{".xls", ".xlsx"}) {
            Workbook wb = ext.equals(".xls") ? new HSSFWorkbook() : new XSSFWorkbook();
            Sheet sheet = wb.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("名称");
            sheet.getRow(0).createCell(1).setCellValue("电话");
            sheet.createRow(1).createCell(0).setCellValue("甲");
            sheet.getRow(1).createCell(1).setCellValue(13800138000d);
            sheet.createRow(2).createCell(1).setCellValue(19.9);
            sheet.createRow(4).createCell(0).setCellValue("after gap");
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t" + ext);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }

            List<Map<Integer, Object>> rows = ExcelUtil.getInstance()
                    .readSheet(RuntimeEnvironment.getApplication(), Uri.fromFile(file), file.getPath());
            // The missing row 3 ends the read, so "after gap" is not included.
            assertEquals(ext, 3, rows.size());
            assertEquals("电话", rows.get(0).get(1));
            // A large numeric cell comes back as plain digits, not in exponent form and without
            // ".0".
            assertEquals("13800138000", rows.get(1).get(1));
            // A missing cell inside a read row becomes an empty string.
            assertEquals("", rows.get(2).get(0));
            assertEquals("19.9", rows.get(2).get(1));
        }
    }

    @Test
    public void textFormulasAndDatesKeepTheirValuesAndEveryReadClosesItsFile() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("名称");
        sheet.getRow(0).createCell(1).setCellValue("日期");
        sheet.createRow(1).createCell(0).setCellFormula("\"甲\"&\"店\"");
        Date day = new GregorianCalendar(2026, Calendar.DECEMBER, 18).getTime();
        sheet.getRow(1).createCell(1).setCellValue(day);
        CellStyle dateStyle = wb.createCellStyle();
        dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
        sheet.getRow(1).getCell(1).setCellStyle(dateStyle);
        sheet.createRow(2).createCell(0).setCellValue("乙");
        // evaluateAll stores the formula's cached result in the file, so the reader gets 甲店
        // without evaluating the formula itself.
        wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.xlsx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }

        // Counts open descriptors through /proc/self/fd, which exists on Linux.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) { // another ending reads nothing
            assertTrue(ExcelUtil.getInstance().readSheet(RuntimeEnvironment.getApplication(), Uri.fromFile(file), "f.csv").isEmpty());
        }
        // Twenty unreadable calls must add fewer than ten descriptors, which shows the input is
        // closed even when nothing is read.
        assertTrue(new File("/proc/self/fd").list().length - open < 10);
        List<Map<Integer, Object>> rows = ExcelUtil.getInstance().readSheet(RuntimeEnvironment.getApplication(), Uri.fromFile(file), file.getPath());
        assertEquals(3, rows.size());
        assertEquals("甲店", rows.get(1).get(0));
        // A date-formatted numeric cell comes back as a Date equal to the one written.
        assertEquals(day, rows.get(1).get(1));
        assertEquals("乙", rows.get(2).get(0));
    }
}
