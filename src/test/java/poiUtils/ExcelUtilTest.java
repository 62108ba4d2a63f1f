package poiUtils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExcelUtilTest {

    @Test
    public void readsHeaderAndRowsUpToGapWithPlainNumbers() throws Exception {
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
            assertEquals(ext, 3, rows.size());
            assertEquals("电话", rows.get(0).get(1));
            assertEquals("13800138000", rows.get(1).get(1));
            assertEquals("", rows.get(2).get(0));
            assertEquals("19.9", rows.get(2).get(1));
        }
    }
}
