/* Stand-in for CityPicker's CityPickerActivity (com.zaaach.citypicker, not served by Maven
 * Central): lists a built-in set of Chinese cities; a tap returns the city's name as RESULT_OK
 * with the extra "picked_city" (the names have no 市 suffix, like StringUtils.extractLocation's).
 * Views are built in code. The manifest must declare this activity. */
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CityPickerActivity extends Activity {

    public static final String KEY_PICKED_CITY = "picked_city";

    /**
     * In this stub the cities are a fixed list, with no search box, letter index or located city
     * as in CityPicker's own screen.
     */
    private static final String[] CITIES = {
            "北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京", "武汉", "成都",
            "西安", "苏州", "长沙", "郑州", "东莞", "佛山", "青岛", "沈阳", "宁波", "昆明",
            "合肥", "福州", "厦门", "济南", "大连", "哈尔滨", "长春", "石家庄", "南宁", "南昌",
            "贵阳", "太原", "乌鲁木齐", "兰州", "海口", "呼和浩特", "银川", "西宁", "拉萨", "珠海",
            "惠州", "中山", "无锡", "温州"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择城市");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CITIES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, CITIES[position]));
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
