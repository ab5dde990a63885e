package vip.qfq.component.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 字典序排序工具类
 */
public class QfqSortUtils {

    public static Map<String, String> AscendingOrder(JSONObject jsonObject) {
        Map<String, String> beforeMap = toMap(jsonObject);
        if (beforeMap == null || beforeMap.isEmpty()) {
            return null;
        }
        Map<String, String> afterMap = new TreeMap<String, String>(new MapKeyComparator());
        afterMap.putAll(beforeMap);
        return afterMap;
    }

    /**
     * json对象转map
     */
    public static Map<String, String> toMap(JSONObject jsonObject) {
        Map<String, String> paramsMap = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            paramsMap.put(key, jsonObject.optString(key));
        }
        return paramsMap;
    }

    public static class MapKeyComparator implements Comparator<String> {
        private MapKeyComparator() {
        }

        @Override
        public int compare(String left, String right) {
            return left.compareTo(right);
        }
    }

}
