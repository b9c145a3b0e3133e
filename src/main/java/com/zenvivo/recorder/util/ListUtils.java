/*
 * Static helpers for lists, collections and maps that treat a null collection the same as an empty
 * one through isEmpty/isNotEmpty, which nearly every other method calls first. What an empty input
 * yields varies by method: filter, getByKey and subList return null, listToStringWithSeparator and
 * toString return "", and transform, uniqueIndex, zTransform and both asList overloads return a
 * new empty container. The three nested interfaces are the callbacks that filter,
 * getByKey/getFirstByKey and transform/uniqueIndex/zTransform call once per element, in list
 * order. Every method returns a new list or map except quickSortList, which reorders the caller's
 * list in place.
 */
package com.zenvivo.recorder.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtils {

    /**
     * Prefixes every label with "#" and pads the result to an even length, so ["a","b","c"]
     * becomes ["#a","#b","#c",""] while ["a","b"] stays at two entries; a null list yields an
     * empty list.
     */
    public static List<String> addTagPrefix(List<String> labelNameList) {
        ArrayList<String> addedLabelNameList = new ArrayList<>();
        if (isNotEmpty(labelNameList)) {
            for (int i = 0; i < labelNameList.size(); i++) {
                addedLabelNameList.add("#" + labelNameList.get(i));
            }
        }
        // The odd-size check reads labelNameList directly, so it needs its own null test rather
        // than relying on the isNotEmpty check above.
        if (labelNameList != null && labelNameList.size() % 2 == 1) {
            addedLabelNameList.add("");
        }
        return addedLabelNameList;
    }

    /**
     * Null arguments are skipped, so asList(a, null, b) returns a two-element list.
     */
    public static <T> ArrayList<T> asList(T... objects) {
        ArrayList<T> objectArrayList = new ArrayList<>();
        for (T obj : objects) {
            if (obj != null) {
                objectArrayList.add(obj);
            }
        }
        return objectArrayList;
    }

    public static HashMap<String, Object> createMap(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * An empty or null input returns null rather than an empty list, so callers must null-check; a
     * non-empty input with no matches returns an empty list.
     */
    public static <T> ArrayList<T> filter(ArrayList<T> list, FilterFunction<T> filterFunction) {
        if (isEmpty(list)) {
            return null;
        }
        ArrayList<T> resultArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (filterFunction.isMatch(list.get(i))) {
                resultArray.add(list.get(i));
            }
        }
        return resultArray;
    }

    /**
     * Collects every element whose extracted key equals the given key; equals is called on
     * getKey's result, so getKey must not return null for any element.
     */
    public static <T, V> ArrayList<T> getByKey(ArrayList<T> list,
            GetKeyFunction<T, V> getByFunction,
            V key) {
        if (isEmpty(list)) {
            return null;
        }
        ArrayList<T> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (getByFunction.getKey(list.get(i)).equals(key)) {
                resultList.add(list.get(i));
            }
        }
        return resultList;
    }

    /**
     * Same matching rule as getByKey but stops at the first hit; null means either an empty list
     * or no match.
     */
    public static <T, V> T getFirstByKey(ArrayList<T> list,
            GetKeyFunction<T, V> getByFunction,
            V key) {
        if (isEmpty(list)) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (getByFunction.getKey(list.get(i)).equals(key)) {
                return list.get(i);
            }
        }
        return null;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    /**
     * Joins with the separator only between items, e.g. [a,b,c] with "," gives "a,b,c";
     * StringBuilder.append writes a null element as "null".
     */
    public static String listToStringWithSeparator(List list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        final int lastIndex = list.size() - 1;
        for (int i = 0; i < lastIndex; i++) {
            builder.append(list.get(i));
            builder.append(separator);
        }
        builder.append(list.get(list.size() - 1));
        return builder.toString();
    }

    /**
     * In-place quicksort over the half-open range [low, high), using the element at low as the
     * pivot; call it with (list, 0, list.size(), comparator) to sort a whole list. Elements below
     * the pivot are swapped to the front of the range, and i ends one past the last of them.
     */
    public static <T> void quickSortList(List<T> list, int low, int high,
            Comparator<T> comparator) {
        // 不足两个元素不处理
        if (low == high || low == high - 1) {
            return;
        }

        T key = list.get(low);
        int i = low + 1, j = low + 1;
        while (j < high) {
            if (comparator.compare(list.get(j), key) < 0) {
                if (i != j) {
                    T temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
                ++i;
            }
            ++j;
        }
        // Moves the last smaller element into slot low and the pivot into slot i - 1, so
        // everything in [low, i - 1) is smaller than the pivot. Trace for [3,1,2] over [0,3): both
        // 1 and 2 are smaller, so i ends at 3 and the list becomes [2,1,3].
        list.set(low, list.get(i - 1));
        list.set(i - 1, key);
        // The left call covers [low, i), which still holds the pivot at i - 1, while the right
        // call starts at i. In the trace above the left call sorts [2,1,3] again over [0,3) and
        // yields [1,2,3].
        if (i - 1 > low) {
            quickSortList(list, low, i, comparator);
        }
        if (high - 1 > i) {
            quickSortList(list, i, high, comparator);
        }
    }

    /**
     * Copies elements start through end - 1 into a new list without checking the bounds, so
     * indices outside the list fail in list.get; an empty or null list returns null.
     */
    public static ArrayList subList(List list, int start, int end) {
        if (isEmpty(list)) {
            return null;
        }
        ArrayList resultArray = new ArrayList();
        for (int i = start; i < end; i++) {
            resultArray.add(list.get(i));
        }
        return resultArray;
    }

    /**
     * Null elements add nothing but still get a separator, so [a,null,c] over 0..3 with "," gives
     * "a,,c"; start >= end gives "".
     */
    public static String toString(List list, int start, int end, String split) {
        if (isEmpty(list) || start < 0 || end > list.size()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (list.get(i) != null) {
                builder.append(list.get(i).toString());
            }
            if (i != end - 1) {
                builder.append(split);
            }
        }
        return builder.toString();
    }

    /**
     * Results that come back null from the function are dropped, so the output can be shorter than
     * the input.
     */
    public static ArrayList transform(List list, Function function) {
        ArrayList retList = new ArrayList();
        if (isEmpty(list)) {
            return retList;
        }
        for (int i = 0, s = list.size(); i < s; i++) {
            Object ret = function.apply(list.get(i));
            if (ret != null) {
                retList.add(ret);
            }
        }
        return retList;
    }

    /**
     * When two elements produce the same key, the later one overwrites the earlier, so the map
     * keeps the last element per key.
     */
    public static HashMap uniqueIndex(List list, Function keyFunc) {
        HashMap hashMap = new HashMap();
        if (isEmpty(list)) {
            return hashMap;
        }
        for (int i = 0, s = list.size(); i < s; i++) {
            hashMap.put(keyFunc.apply(list.get(i)), list.get(i));
        }
        return hashMap;
    }

    /**
     * Unlike transform, the function receives the whole list once, and its single result is added
     * even when it is null.
     */
    public static ArrayList zTransform(ArrayList list, Function function) {
        ArrayList retList = new ArrayList();
        if (isEmpty(list)) {
            return retList;
        }
        Object ret = function.apply(list);
        retList.add(ret);
        return retList;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map map) {
        return !isEmpty(map);
    }

    public interface Function<T, V> {

        V apply(T t);
    }

    public interface FilterFunction<T> {

        boolean isMatch(T t);
    }

    public interface GetKeyFunction<T, V> {

        V getKey(T t);
    }

    /**
     * Copies the collection in its iteration order; because the parameter type is Collection, a
     * single Collection argument selects this overload over the varargs one.
     */
    public static <T> ArrayList<T> asList(Collection<T> collection) {
        ArrayList<T> objectArrayList = new ArrayList<>();
        if (isNotEmpty(collection)) {
            for (T obj : collection) {
                objectArrayList.add(obj);
            }
        }
        return objectArrayList;
    }
}
