/*
 * Sorts lists of folder or file records by name or by update time, ascending or descending. A
 * single shared instance holds two comparators, and sort picks one from the sortType string and
 * then reverses the sorted list when order is DESCEND.
 */
package com.galveza.android.tools;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.FileDTO;
import com.selrolin.welberen.dto.client.FolderDTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortCenter {
    private SortCenter() {
    }

    private static SortCenter instance;

    public static SortCenter getInstance() {
        synchronized (SortCenter.class) {
            if (instance == null) {
                instance = new SortCenter();
            }
        }
        return instance;
    }

    /** 按名称排序 */
    public static final String NAME = "name";
    /** 按时间排序 */
    public static final String UPDATETIME = "updatetime";

    /** 升序 */
    public static final String ASCEND = "ascend";

    /** 降序 */
    public static final String DESCEND = "descend";

    public static final String SORT_TYPE = "sort_type";

    public static final String ORDER = "order";

    public static final String SIZE = "size";

    public Comparator<BaseDTO> fileNameComparator = new Comparator<BaseDTO>() {

        @Override
        public int compare(BaseDTO baseDTO1, BaseDTO baseDTO2) {
            // Two folders compare by name; any other pair is cast to FileDTO, so a list mixing
            // folders and files throws ClassCastException when a folder meets a file.
            if (baseDTO1 instanceof FolderDTO && baseDTO2 instanceof FolderDTO) {
                FolderDTO o1 = (FolderDTO) baseDTO1;
                FolderDTO o2 = (FolderDTO) baseDTO2;
                // String.compareTo is case-sensitive by character code, so "Zeta" sorts before
                // "alpha".
                return o1.getName().compareTo(o2.getName());
            }
            FileDTO o1 = (FileDTO) baseDTO1;
            FileDTO o2 = (FileDTO) baseDTO2;
            return o1.getName().compareTo(o2.getName());
        }
    };

    public Comparator<BaseDTO> updateTimeComparator = new Comparator<BaseDTO>() {

        @Override
        public int compare(BaseDTO baseDTO1, BaseDTO baseDTO2) {
            long flag1 = 0;
            long flag2 = 0;
            if (baseDTO1 instanceof FolderDTO && baseDTO2 instanceof FolderDTO) {
                FolderDTO o1 = (FolderDTO) baseDTO1;
                FolderDTO o2 = (FolderDTO) baseDTO2;
                flag1 = o1.getUpdateTime().getTime();
                flag2 = o2.getUpdateTime().getTime();
            } else {
                FileDTO o1 = (FileDTO) baseDTO1;
                FileDTO o2 = (FileDTO) baseDTO2;
                flag1 = o1.getUpdateTime().getTime();
                flag2 = o2.getUpdateTime().getTime();
            }

            // Returns only -1, 0 or 1 from the millisecond times, giving oldest first before any
            // reversal.
            if (flag1 > flag2) {
                return 1;
            } else if (flag1 < flag2) {
                return -1;
            }
            return 0;
        }
    };

    public void sort(List<? extends BaseDTO> list, String sortType, String order) {
        // Any other sortType, SIZE included, leaves the list in its current order, yet DESCEND
        // still reverses it.
        if (NAME.equals(sortType)) {
            Collections.sort(list, fileNameComparator);
        } else if (UPDATETIME.equals(sortType)) {
            Collections.sort(list, updateTimeComparator);
        }

        // Collections.sort is stable, so reversing an ascending sort also reverses the original
        // order of equal elements, for example two files with the same name.
        if (DESCEND.equals(order)) {
            Collections.reverse(list);
        }
    }


}
