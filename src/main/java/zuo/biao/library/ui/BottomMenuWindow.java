/*
 * Shows a list of choices in a window that rises from the bottom and hands the chosen one back to
 * the caller. onCreate sets the layout, then runs initView, initData and initEvent in that order,
 * because initData fills the list view that initView looks up and initEvent puts the listeners on
 * it. A tap on a row stores its position and finishes. The overridden setResult turns that
 * position into the returned id. Cancelling, or leaving without a tap, keeps selectedPosition at
 * -1, so no result is set.
 */
package zuo.biao.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import zuo.biao.library.R;
import zuo.biao.library.base.BaseBottomWindow;

/**底部菜单：从底部弹出选项列表，选中后返回选项的id
 * @use toActivity(new Intent(context, BottomMenuWindow.class).putExtra(INTENT_ITEMS, names).putExtra(INTENT_ITEM_IDS, ids), requestCode);
 * 在onActivityResult中用 data.getIntExtra(RESULT_ITEM_ID, -1) 取得选中项的id(没有传ids时为选中项的位置)
 */
public class BottomMenuWindow extends BaseBottomWindow implements AdapterView.OnItemClickListener {

    /**选项名称，String[] 或 ArrayList<String>
     */
    public static final String INTENT_ITEMS = "INTENT_ITEMS";
    /**选项id，int[] 或 ArrayList<Integer>，可以不传
     */
    public static final String INTENT_ITEM_IDS = "INTENT_ITEM_IDS";
    public static final String RESULT_ITEM_ID = "RESULT_ITEM_ID";

    private ListView lvBottomMenu;
    private ArrayList<String> nameList;
    private ArrayList<Integer> idList;
    /**
     * -1 means nothing was picked, and setResult then returns without setting a result.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_menu_window);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        lvBottomMenu = findViewById(R.id.lvBottomMenu);
    }

    @Override
    public void initData() {
        super.initData();
        // Names come from a String[] extra first, and from an ArrayList<String> extra only when no
        // array was given. A missing extra leaves an empty list, so the adapter never gets null.
        intent = getIntent();
        String[] names = intent.getStringArrayExtra(INTENT_ITEMS);
        if (names != null) {
            nameList = new ArrayList<String>();
            for (String name : names) {
                nameList.add(name);
            }
        } else {
            nameList = intent.getStringArrayListExtra(INTENT_ITEMS);
        }
        if (nameList == null) {
            nameList = new ArrayList<String>();
        }
        // Ids follow the same array-then-list order but may stay null, and then the position
        // itself is returned.
        int[] ids = intent.getIntArrayExtra(INTENT_ITEM_IDS);
        if (ids != null) {
            idList = new ArrayList<Integer>();
            for (int id : ids) {
                idList.add(id);
            }
        } else {
            idList = intent.getIntegerArrayListExtra(INTENT_ITEM_IDS);
        }
        lvBottomMenu.setAdapter(new ArrayAdapter<String>(context, R.layout.bottom_menu_item, R.id.tvBottomMenuItem, nameList));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        lvBottomMenu.setOnItemClickListener(this);
        findViewById(R.id.tvBottomMenuCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        finish();
    }

    @Override
    protected void setResult() {
        if (selectedPosition < 0) {
            return;
        }
        // An id is used only when idList has an entry at that position; for example, ids {7, 9}
        // with a tap on the third row (position 2) return 2.
        int itemId = idList != null && selectedPosition < idList.size() ? idList.get(selectedPosition) : selectedPosition;
        setResult(RESULT_OK, new Intent().putExtra(RESULT_ITEM_ID, itemId));
    }
}
