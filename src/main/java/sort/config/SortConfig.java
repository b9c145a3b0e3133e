/*
 * Holds a sort type, an order string and a four-slot list, reached through one lazily created
 * shared instance. getInstance builds it with double-checked locking on the volatile field.
 */
package sort.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortConfig {

    public int sortType = 0;
    public String sortOrder = "desc";
    /**
     * Four slots of -100, also restored by resetList.
     */
    public List<Integer> sortList = new ArrayList<>(Arrays.asList(-100, -100, -100, -100));

    public static volatile SortConfig instance = null;

    public void setType(int sortType) {
        this.sortType = sortType;
    }

    public int getType() {
        return sortType;
    }

    public void setOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getOrder() {
        return sortOrder;
    }

    public void resetList() {
        sortList.clear();
        sortList.addAll(Arrays.asList(-100, -100, -100, -100));
    }

    public void setList(List<Integer> tempList) {
        sortList.clear();
        // Copies into the existing list, so references from getList stay valid.
        sortList.addAll(tempList);
    }

    public List<Integer> getList() {
        return sortList;
    }

    /**
     * Ignores sortList.
     */
    public boolean isDefault() {
        return sortType == 0 && TextUtils.equals(sortOrder, "desc");
    }

    /**
     * Leaves sortList unchanged; resetList clears it.
     */
    public void reset() {
        sortType = 0;
        sortOrder = "desc";
    }

    public static SortConfig getInstance() {
        if (instance == null) {
            synchronized (SortConfig.class) {
                if (instance == null) {
                    instance = new SortConfig();
                }
            }
        }
        return instance;
    }
}
