package com.torlevik.dvr.hot.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市与行政区划代码的对照(省及主要城市)。
 * 省代码为6位，后4位为0；直辖市、港澳台只有一个"市"，代码与省代码相同。
 * 名称匹配时不区分"省"、"市"、"自治区"等后缀，如"深圳"与"深圳市"相同。
 */
public class AreaUtils {

    /** 省代码、省名称，后面依次为市代码、市名称 */
    private static final String[][] AREAS = {
            {"110000", "北京市"},
            {"120000", "天津市"},
            {"130000", "河北省", "130100", "石家庄市", "130200", "唐山市", "130300", "秦皇岛市", "130400", "邯郸市", "130600", "保定市"},
            {"140000", "山西省", "140100", "太原市", "140200", "大同市", "140400", "长治市"},
            {"150000", "内蒙古自治区", "150100", "呼和浩特市", "150200", "包头市", "150600", "鄂尔多斯市"},
            {"210000", "辽宁省", "210100", "沈阳市", "210200", "大连市", "210300", "鞍山市"},
            {"220000", "吉林省", "220100", "长春市", "220200", "吉林市"},
            {"230000", "黑龙江省", "230100", "哈尔滨市", "230200", "齐齐哈尔市", "230600", "大庆市"},
            {"310000", "上海市"},
            {"320000", "江苏省", "320100", "南京市", "320200", "无锡市", "320300", "徐州市", "320400", "常州市", "320500", "苏州市", "320600", "南通市"},
            {"330000", "浙江省", "330100", "杭州市", "330200", "宁波市", "330300", "温州市", "330400", "嘉兴市", "330600", "绍兴市", "330700", "金华市"},
            {"340000", "安徽省", "340100", "合肥市", "340200", "芜湖市"},
            {"350000", "福建省", "350100", "福州市", "350200", "厦门市", "350500", "泉州市"},
            {"360000", "江西省", "360100", "南昌市", "360700", "赣州市"},
            {"370000", "山东省", "370100", "济南市", "370200", "青岛市", "370300", "淄博市", "370600", "烟台市", "370700", "潍坊市"},
            {"410000", "河南省", "410100", "郑州市", "410200", "开封市", "410300", "洛阳市"},
            {"420000", "湖北省", "420100", "武汉市", "420500", "宜昌市", "420600", "襄阳市"},
            {"430000", "湖南省", "430100", "长沙市", "430200", "株洲市", "430300", "湘潭市"},
            {"440000", "广东省", "440100", "广州市", "440200", "韶关市", "440300", "深圳市", "440400", "珠海市", "440500", "汕头市", "440600", "佛山市", "441300", "惠州市", "441900", "东莞市", "442000", "中山市"},
            {"450000", "广西壮族自治区", "450100", "南宁市", "450200", "柳州市", "450300", "桂林市"},
            {"460000", "海南省", "460100", "海口市", "460200", "三亚市"},
            {"500000", "重庆市"},
            {"510000", "四川省", "510100", "成都市", "510700", "绵阳市"},
            {"520000", "贵州省", "520100", "贵阳市", "520300", "遵义市"},
            {"530000", "云南省", "530100", "昆明市"},
            {"540000", "西藏自治区", "540100", "拉萨市"},
            {"610000", "陕西省", "610100", "西安市", "610300", "宝鸡市"},
            {"620000", "甘肃省", "620100", "兰州市"},
            {"630000", "青海省", "630100", "西宁市"},
            {"640000", "宁夏回族自治区", "640100", "银川市"},
            {"650000", "新疆维吾尔自治区", "650100", "乌鲁木齐市", "650200", "克拉玛依市"},
            {"710000", "台湾省"},
            {"810000", "香港特别行政区"},
            {"820000", "澳门特别行政区"},
    };

    private static final String[] SUFFIXES = {"壮族自治区", "回族自治区", "维吾尔自治区", "特别行政区", "自治区", "省", "市"};

    /** 省代码 -> 省名称 */
    private final Map<String, String> provinces = new LinkedHashMap<String, String>();
    /** 省代码 -> (市代码 -> 市名称) */
    private final Map<String, Map<String, String>> cities = new LinkedHashMap<String, Map<String, String>>();

    /**
     * 加载省市数据，使用前调用
     */
    public void initAreaUtils(Context context) {
        provinces.clear();
        cities.clear();
        for (String[] area : AREAS) {
            provinces.put(area[0], area[1]);
            Map<String, String> cityMap = new LinkedHashMap<String, String>();
            if (area.length == 2) {
                // 直辖市、港澳台：唯一的市就是它本身
                cityMap.put(area[0], area[1]);
            } else {
                for (int i = 2; i + 1 < area.length; i += 2) {
                    cityMap.put(area[i], area[i + 1]);
                }
            }
            cities.put(area[0], cityMap);
        }
    }

    /** 去掉名称后缀，用于比较 */
    private static String shortName(String name) {
        if (name == null) {
            return "";
        }
        String s = name.trim();
        for (String suffix : SUFFIXES) {
            if (s.endsWith(suffix) && s.length() > suffix.length()) {
                return s.substring(0, s.length() - suffix.length());
            }
        }
        return s;
    }

    private static boolean sameName(String a, String b) {
        return shortName(a).equals(shortName(b));
    }

    /** 所有省名称 */
    public List<String> getAllProvinceName() {
        return new ArrayList<String>(provinces.values());
    }

    /** 某省的所有市名称，省代码未知时为空列表 */
    public List<String> getAllCityName(String provinceCode) {
        Map<String, String> cityMap = cities.get(provinceCode);
        if (cityMap == null) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(cityMap.values());
    }

    /** 省代码对应的省名称，未知时返回"" */
    public String getProvinceName(String provinceCode) {
        String name = provinces.get(provinceCode);
        return name == null ? "" : name;
    }

    /** 市名称，未知时返回"" */
    public String getCityName(String provinceCode, String cityCode) {
        Map<String, String> cityMap = cities.get(provinceCode);
        String name = cityMap == null ? null : cityMap.get(cityCode);
        return name == null ? "" : name;
    }

    /** 省名称对应的省代码，未知时返回"" */
    public String getProvinceCode(String provinceName) {
        for (Map.Entry<String, String> entry : provinces.entrySet()) {
            if (sameName(entry.getValue(), provinceName)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /** 某省中市名称对应的市代码，未知时返回"" */
    public String getCityCode(String provinceName, String cityName) {
        Map<String, String> cityMap = cities.get(getProvinceCode(provinceName));
        if (cityMap != null) {
            for (Map.Entry<String, String> entry : cityMap.entrySet()) {
                if (sameName(entry.getValue(), cityName)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /** 在所有省中按市名称查找市代码，未知时返回"" */
    public String getCityCode(String cityName) {
        for (Map<String, String> cityMap : cities.values()) {
            for (Map.Entry<String, String> entry : cityMap.entrySet()) {
                if (sameName(entry.getValue(), cityName)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /** 省的默认市(省会)代码，未知时返回"" */
    public String getDefaultCityCode(String provinceCode) {
        Map<String, String> cityMap = cities.get(provinceCode);
        if (cityMap == null || cityMap.isEmpty()) {
            return "";
        }
        return cityMap.keySet().iterator().next();
    }
}
