/*
 * Builds a fixed, ordered table of region ids and names once, in the static block, and then
 * derives a list of Province objects from it in the same order. getName reads the map and getList
 * returns the list, so the two views of the data agree until setList replaces the list.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@NotProguard
public class ProvinceData {
    /**
     * A LinkedHashMap keeps insertion order, which is what makes the derived list follow the order
     * of the put calls.
     */
    private static Map<String,String> data = new LinkedHashMap<>();
    private static List<Province> list = new ArrayList<Province>();
    static {
        data.put("","全部");
        data.put("001","北京");
        data.put("002","天津");
        data.put("003","河北");
        data.put("004","山西");
        data.put("005","内蒙古");
        data.put("006","辽宁");
        data.put("007","吉林");
        data.put("008","黑龙江");
        data.put("009","上海");
        data.put("010","江苏");
        data.put("011","浙江");
        data.put("012","安徽");
        data.put("013","福建");
        data.put("014","江西");
        data.put("015","山东");
        data.put("016","河南");
        data.put("017","湖北");
        data.put("018","湖南");
        data.put("019","广东");
        data.put("020","广西");
        data.put("021","海南");
        data.put("022","重庆");
        data.put("023","四川");
        data.put("024","贵州");
        data.put("025","云南");
        data.put("026","西藏");
        data.put("027","陕西");
        data.put("028","甘肃");
        data.put("029","青海");
        data.put("030","宁夏");
        data.put("031","新疆");
        data.put("032","台湾");
        data.put("033","香港");
        data.put("034","澳门");

        // This runs once, at class initialisation, and turns the 35 entries (the empty id plus ids
        // 001 to 034) into 35 Province objects in put order.
        for (Map.Entry<String,String>entry:data.entrySet()){
            Province p = new Province();
            p.setId(entry.getKey());
            p.setName(entry.getValue());
            list.add(p);
        }
    }

    public static List<Province> getList() {
        return list;
    }

    /**
     * This swaps only the list reference and leaves the map untouched, so getName still answers
     * from the original table.
     */
    public static void setList(List<Province> list) {
        ProvinceData.list = list;
    }

    /**
     * The method never returns null: an empty or unknown id gives "", and every stored value is a
     * non-null literal.
     */
    public static String getName(String id){
        if (Util.isEmpty(id)){
            return "";
        }
        if (data.containsKey(id)){
            return data.get(id);
        }else {
            return "";
        }
    }
}
