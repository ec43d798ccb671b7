/*
 * Orders SortModel entries by their sort-letter string, placing any entry whose letters equal "#"
 * after all others, while two "#" entries compare equal.
 */
package com.galveza.android.app.ui.label;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel>
{
    
    @Override
    public int compare(SortModel o1, SortModel o2)
    {
        
        if (o2.getSortLetters().equals("#"))
        {
            return o1.getSortLetters().equals("#") ? 0 : 1;
        } else if (o1.getSortLetters().equals("#"))
        {
            return -1;
        }
        
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
