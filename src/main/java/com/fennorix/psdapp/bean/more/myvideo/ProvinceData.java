/*
 * Builds a fixed table of province codes to names once, in a static block that runs when the class
 * loads. The table is exposed in two ways: as an ordered list of Province items and as a name
 * lookup by code. Both read shared static state, so a list replaced through setList is seen by
 * every caller.
 */
package com.fennorix.psdapp.bean.more.myvideo;

import com.fennorix.android.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省级数据
 */
public class ProvinceData {

    /**
     * A LinkedHashMap keeps insertion order, so the list built below comes out in the same order
     * as the puts, starting with the "全部" entry under the empty key.
     */
    private static Map<String, String> data = new LinkedHashMap<>();
    private static List<Province> list = new ArrayList<>();

    static {
        data.put("", "全部");
        data.put("001", "北京");
        data.put("002", "天津");
        data.put("003", "河北");
        data.put("004", "山西");
        data.put("005", "内蒙古");
        data.put("006", "辽宁");
        data.put("007", "吉林");
        data.put("008", "黑龙江");
        data.put("009", "上海");
        data.put("010", "江苏");
        data.put("011", "浙江");
        data.put("012", "安徽");
        data.put("013", "福建");
        data.put("014", "江西");
        data.put("015", "山东");
        data.put("016", "河南");
        data.put("017", "湖北");
        data.put("018", "湖南");
        data.put("019", "广东");
        data.put("020", "广西");
        data.put("021", "海南");
        data.put("022", "重庆");
        data.put("023", "四川");
        data.put("024", "贵州");
        data.put("025", "云南");
        data.put("026", "西藏");
        data.put("027", "陕西");
        data.put("028", "甘肃");
        data.put("029", "青海");
        data.put("030", "宁夏");
        data.put("031", "新疆");
        data.put("032", "台湾");
        data.put("033", "香港");
        data.put("034", "澳门");

        // Runs once, after all the puts, and creates one Province per entry. A later setList
        // neither rebuilds this list nor changes data.
        for (Map.Entry<String,String> entry : data.entrySet()){ //根据省份id,省份name生成省级list
            Province item = new Province();
            item.setId( entry.getKey() );
            item.setName( entry.getValue() );
            list.add(item);
        }
    }

    public static List<Province> getList() {
        return list;
    }

    public static void setList(List<Province> list) {
        ProvinceData.list = list;
    }

    /**
     * 根据id获取省份name
     * @param id 省份 id
     * @return 省份name
     */
    public static String getName(String id){

        // An id that StringUtils.isEmpty rejects returns "" before the map is checked. A code
        // missing from the table also returns "", so callers cannot tell the two cases apart.
        if ( StringUtils.isEmpty(id) ){
            return "";
        }else {
            if ( data.containsKey(id) ){
                return data.get(id);
            }else {
                return "";
            }
        }
    }
}
