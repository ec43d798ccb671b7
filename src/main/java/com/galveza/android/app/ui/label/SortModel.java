package com.galveza.android.app.ui.label;

/**
 * One row of the label list: the label's name and id, and the letter it is sorted and grouped
 * under ("A" to "Z", or "#").
 */
public class SortModel
{
    
    private String name;
    
    private Long labeId;
    
    private String sortLetters;
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public Long getLabeId()
    {
        return labeId;
    }
    
    public void setLabeId(Long labeId)
    {
        this.labeId = labeId;
    }
    
    public String getSortLetters()
    {
        return sortLetters;
    }
    
    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }
}
