/*
 * Robolectric tests for a row-by-row spreadsheet viewer. Each test builds a workbook with Apache
 * POI in a temporary folder and hands its file Uri to the activity through the ACTION_GET_CONTENT
 * request that the activity starts. The rows it shows are then read back from the RecyclerView as
 * title=content pairs. Together the tests check the first row shown, the boundary toasts, the
 * clipboard format, that the position is kept across a new instance, and that non-spreadsheet
 * files are refused.
 */
package com.quavinia.laichen.ui.activity.child;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavinia.laichen.R;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class XlsAnActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File sheet() throws Exception {
        File file = folder.newFile("客户.xlsx");
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            // A null entry creates no cell at all, so the viewer has to show an absent cell as
            // empty content.
            String[][] rows = {{"姓名", "电话", "备注"}, {"张三", null, "老客户"}, {"李四", "13900139000", null}};
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < 3; j++) {
                    if (rows[i][j] != null) row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            // Row 3 is left out, so a blank row sits between the data and one more cell; the test
            // expects navigation to stop before that cell.
            sheet.createRow(4).createCell(0).setCellValue("空行后");
            workbook.write(out);
        }
        return file;
    }

    private XlsAnActivity pick(File file) {
        XlsAnActivity activity = Robolectric.buildActivity(XlsAnActivity.class).setup().get();
        // The right-hand batch action is what starts the file picker.
        activity.findViewById(R.id.batch_action_right).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker's reply is delivered by hand, with the file's Uri as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return activity;
    }

    private String shown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvExl);
        StringBuilder text = new StringBuilder();
        // Reads only the attached children, which is enough while the header count fits on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText())
                    .append('=').append(((TextView) list.getChildAt(i).findViewById(R.id.tvContent)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    private void waitForRows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rvExl);
        // Rows load asynchronously, so this polls for up to 5 seconds until the adapter has items
        // and they are laid out.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void readsRowsOneAtATimeCopiesAndReopensWhereItWas() throws Exception {
        XlsAnActivity activity = pick(sheet());
        waitForRows(activity);
        // The header row gives the titles, and the first data row is shown first.
        assertEquals("姓名=张三 电话= 备注=老客户", shown(activity));

        activity.findViewById(R.id.tvBefore).performClick();
        // Going back from the first data row only shows the top toast.
        assertEquals("到顶了", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvNext).performClick();
        // The looper is run so the list rebinds to the new row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("姓名=李四 电话=13900139000 备注=", shown(activity));
        activity.findViewById(R.id.tvNext).performClick();
        assertEquals("到底了", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvCopyContent).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text puts one title-and-value line per column, each ending with a newline,
        // including the empty last value.
        assertEquals("姓名：李四\n电话：13900139000\n备注：\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.finish();

        // Built without picking a file, the new instance has to reopen the same file at the last
        // row viewed.
        XlsAnActivity reopened = Robolectric.buildActivity(XlsAnActivity.class).setup().get();
        waitForRows(reopened);
        assertEquals("姓名=李四 电话=13900139000 备注=", shown(reopened));
    }

    @Test
    public void aFileThatIsNotASpreadsheetIsRefused() throws Exception {
        pick(folder.newFile("notes.txt"));
        assertEquals("请选择xls或xlsx文件", ShadowToast.getTextOfLatestToast());
    }
}
