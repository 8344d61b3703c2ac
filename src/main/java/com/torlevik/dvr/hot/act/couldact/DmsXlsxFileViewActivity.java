/*
 * Shows a saved DMS alarm .xlsx file as a plain table. readFirstSheet opens the file as a zip,
 * reads the shared-strings list, then walks sheet1 and returns rows of cell text with gaps filled.
 * initData turns those rows into TableRows of TextViews. Any read failure gives an empty table, a
 * toast and the empty label.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import zuo.biao.library.base.BaseActivity;

/**
 * 查看手机里保存的DMS报警Excel(.xlsx)：把第一个工作表按行列显示成表格
 */
public class DmsXlsxFileViewActivity extends BaseActivity {

    private static final String INTENT_FILE_PATH = "INTENT_FILE_PATH";

    /**
     * Starts the viewer directly. The path goes in as an extra that initData reads back.
     */
    public static void viewFile(Context context, String filePath) {
        context.startActivity(new Intent(context, DmsXlsxFileViewActivity.class).putExtra(INTENT_FILE_PATH, filePath));
    }

    private TableLayout tlXlsx;
    private TextView tvXlsxEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dms_xlsx_view);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tlXlsx = (TableLayout) findViewById(R.id.tl_xlsx);
        tvXlsxEmpty = (TextView) findViewById(R.id.tv_xlsx_empty);
    }

    @Override
    public void initData() {
        String filePath = getIntent().getStringExtra(INTENT_FILE_PATH);
        // The file name becomes the title. The path is used as-is, with no null check.
        tvBaseTitle.setText(new File(filePath).getName());
        List<List<String>> rows;
        // Any exception (a missing file, a bad zip, no sheet1, bad XML or a bad index) lands here.
        // The table then stays empty and the empty label shows.
        try {
            rows = readFirstSheet(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            rows = new ArrayList<>();
            showShortToast(R.string.dms_xlsx_read_fail);
        }
        for (List<String> cells : rows) {
            TableRow row = new TableRow(context);
            for (String cell : cells) {
                TextView tv = new TextView(context);
                tv.setText(cell);
                // Padding is given in raw pixels, not dp.
                tv.setPadding(12, 8, 12, 8);
                row.addView(tv);
            }
            tlXlsx.addView(row);
        }
        // An empty sheet that was read without error also shows the empty label.
        tvXlsxEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * xlsx是zip包：xl/sharedStrings.xml存共享文字，xl/worksheets/sheet1.xml存单元格，
     * 类型t="s"的单元格值是共享文字的序号，t="inlineStr"的文字在单元格里，其余取值本身
     */
    private static List<List<String>> readFirstSheet(String filePath) throws Exception {
        // The zip stays open while both XML streams are parsed and is closed in finally on every
        // path.
        ZipFile zip = new ZipFile(filePath);
        try {
            List<String> shared = new ArrayList<>();
            // The shared-strings part is optional. If it is missing, the list stays empty and only
            // inline and plain values can be shown.
            ZipEntry sharedEntry = zip.getEntry("xl/sharedStrings.xml");
            if (sharedEntry != null) {
                XmlPullParser parser = parser(zip.getInputStream(sharedEntry));
                StringBuilder text = null;
                // One si element can hold several text runs, so text is collected from its start
                // tag to its end tag and joined into one string. Text made only of whitespace is
                // skipped.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "si".equals(parser.getName())) {
                        text = new StringBuilder();
                    } else if (event == XmlPullParser.TEXT && text != null && !parser.isWhitespace()) {
                        text.append(parser.getText());
                    } else if (event == XmlPullParser.END_TAG && "si".equals(parser.getName())) {
                        // Entries are stored in document order, so their list position is the
                        // number that t="s" cells refer to.
                        shared.add(text.toString());
                        text = null;
                    }
                }
            }

            List<List<String>> rows = new ArrayList<>();
            // Only the first worksheet part is read. Other sheets are ignored.
            XmlPullParser parser = parser(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            List<String> row = null;
            String type = null;
            int column = 0;
            StringBuilder value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName is null for text events, and that is why the string comparisons go
                // name-first with equals on a literal.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && "row".equals(name)) {
                    row = new ArrayList<>();
                    rows.add(row);
                } else if (event == XmlPullParser.START_TAG && "c".equals(name)) {
                    type = parser.getAttributeValue(null, "t");
                    // The target column comes from the cell's r reference. Without one, the cell
                    // goes right after the cells already in the row.
                    column = column(parser.getAttributeValue(null, "r"), row.size());
                    value = new StringBuilder();
                } else if (event == XmlPullParser.TEXT && value != null && !parser.isWhitespace()) {
                    value.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG && "c".equals(name)) {
                    String cell = value.toString();
                    // A shared cell holds a number, for example "3", which is replaced by
                    // shared.get(3). An empty shared cell stays empty.
                    if ("s".equals(type) && !cell.isEmpty()) {
                        cell = shared.get(Integer.parseInt(cell.trim()));
                    }
                    // This pads skipped columns. For example, a row with only A1 and C1: after A
                    // the size is 1, and C is column 2, so one "" is added before C's text.
                    while (row.size() < column) {
                        row.add("");
                    }
                    row.add(cell);
                    value = null;
                }
            }
            return rows;
        } finally {
            zip.close();
        }
    }

    private static XmlPullParser parser(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        return parser;
    }

    /**
     * 单元格引用如"C5"的列号(从0起)，没有引用时接在前一个单元格后
     */
    private static int column(String ref, int next) {
        if (ref == null) {
            return next;
        }
        int column = 0;
        for (int i = 0; i < ref.length() && Character.isLetter(ref.charAt(i)); i++) {
            column = column * 26 + (Character.toUpperCase(ref.charAt(i)) - 'A' + 1);
        }
        return column - 1;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
