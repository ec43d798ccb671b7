/*
 * Binds a list of SortModel rows to a ListView, showing a letter header on the first row of each
 * sort-letter group and one of two checkboxes per row. In normal mode the label_choose checkbox
 * adds or removes a LabelDTO in labelsDTO, and itemMap tracks checked positions with a limit of
 * three. In multiple-choice mode (isShowCheckBox true) the other checkbox records positions in
 * multipleItemMap, and getMultipleDeleteLabels turns them into LabelDTOs. Row clicks, long clicks
 * and checkbox changes all feed these same two update paths, and the registered listeners are
 * called back after each change. Both selection maps are keyed by list position, so they are only
 * valid for the list they were built against.
 */
package com.galveza.android.app.ui.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.LabelDTO;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SortAdapter extends BaseAdapter implements SectionIndexer, View.OnLongClickListener, View.OnClickListener, SeletedItemMap.SeletedItemMapListener
{
    /**
     * Positions used as keys in itemMap and multipleItemMap index into this list.
     */
    private List<SortModel> list = null;
    private Context mContext;
    private PositionListener postListener;
    /**
     * True means multiple-choice mode, where the multipleChoice checkbox is shown instead of
     * label_choose.
     */
    private boolean isShowCheckBox = false;
    /**
     * Positions whose label_choose box is checked; its selected count is what enforces the
     * three-label limit in updateLabels.
     */
    private SeletedItemMap itemMap = new SeletedItemMap();
    /**
     * Built with this adapter as its SeletedItemMapListener, so the onItemSeleted and
     * noneItemSeleted overrides below toggle the tools bar.
     */
    private SeletedItemMap multipleItemMap = new SeletedItemMap(this);
    private LabelDTO labelDTO;
    private MultipleItemCheckChangeListener multipleItemCheckChangeListener = new MultipleItemCheckChangeListener();
    private OnShowLabelChangeListener labelChangeListener;
    private OnMultipleChoiceListener multipleChoiceListener;
    private OnLabelListTitleChangeListener labelListTitleChangeListener;
    private OnShowToolsBarListener onShowToolsBarListener;
	/**
	 * Labels chosen in normal mode; rows are matched to entries by label name, not by position.
	 */
	private List<LabelDTO> labelsDTO = new ArrayList<LabelDTO>();
	/**
	 * Snapshot of multipleItemMap.getSeleted(), refreshed after every multiple-choice change and
	 * on updateListView.
	 */
	private List<Integer> seletedList = new ArrayList<Integer>();
	private boolean isShowToolsBar = false;
    
    public SortAdapter(Context mContext, List<SortModel> list)
    {
        this.mContext = mContext;
        this.list = list;
    }
    
    private class MultipleItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            
            // The tag is the row position, set in getView before the listener is attached.
            int position = (Integer)buttonView.getTag();
            updateMulDeleteLabels(position, isChecked, (CheckBox)buttonView);
            
        }
        
    }
    
    /**
     * The steps run in this order: record the choice, compare the map size with getCount to set
     * isSeleteAll, redraw, refresh seletedList, then notify the title listener, which must already
     * be set or this throws.
     */
    private void updateMulDeleteLabels(int position, boolean isChecked, CheckBox buttonView)
    {
        
        multipleItemMap.put(position, isChecked);
        
        if (multipleItemMap.getSize() == getCount())
        {
            multipleItemMap.isSeleteAll = true;
        } else
        {
            multipleItemMap.isSeleteAll = false;
        }
        
        notifyDataSetChanged();
        
        // 设置被选择的标签
        setSelectedList();
        
        // 设置标签页头部文件改变事件
        labelListTitleChangeListener.onLabelListTitleChange();

    }
    
    /***
     * 设置被选择的标签
     */
    private void setSelectedList()
    {
    	seletedList = multipleItemMap.getSeleted();
    }
    
    public List<Integer> getSeletedList()
    {
        if (seletedList != null)
        {
            return seletedList;
        } else
        {
            return null;
        }
    }
    
    public void setMultipleSeletedItemMap(SeletedItemMap seleteItemMap)
    {
        this.multipleItemMap = seleteItemMap;
    }
    
    public SeletedItemMap getMultipleSeletedItemMap()
    {
        if (multipleItemMap != null)
        {
            return multipleItemMap;
        } else
        {
            return null;
        }
    }
    
    private android.widget.CompoundButton.OnCheckedChangeListener itemCheckedChangeListener = new android.widget.CompoundButton.OnCheckedChangeListener()
    {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // getView calls setChecked on this box while binding, which also fires this listener;
            // the isPressed check limits updates to real touches so rebinding a row never adds or
            // removes labels.
            if (buttonView.isPressed())
            {
                int position = (Integer)buttonView.getTag();
                updateLabels(position, isChecked, (CheckBox)buttonView);
            }
        }
        
    };
    
    /**
     * Checking adds a new LabelDTO with the row's name and the current user id; unchecking removes
     * the first entry with that name. Example: with three positions already selected, checking a
     * fourth shows a toast, unchecks the box and returns before itemMap is changed.
     */
    private void updateLabels(int position, boolean isChecked, CheckBox buttonView)
    {
        String lName = list.get(position).getName();

        if (isChecked)
        {
            // 最多选择3个标签
            if (itemMap.getSeleted().size() >= 3)
            {
                Tools.toast(mContext, R.string.filelabel_num_limit);
                buttonView.setChecked(false);
                return;
            }
            LabelDTO labelDTO = new LabelDTO();
            labelDTO.setLabelName(lName);
            labelDTO.setCreaterId(UserPreferences.getUserId());
            labelsDTO.add(labelDTO);
        } else
        {
        	// Removal is by name, so it also works for labels that came in through setLabelsDTO.
        	int lp = isContainsLabel(lName);
            if (lp != -1)
            {
                labelsDTO.remove(lp);
            }
        }
        
        itemMap.put(position, isChecked);
        
        // 显示添加标签界面中的标签
        if (labelChangeListener != null)
        {
            labelChangeListener.onShowLabelChange();
        }
    }
    /**
     * 返回label的位置，不存在时返回-1
     */
	private int isContainsLabel(String name)
    {
    	// Linear scan returning the first index whose label name equals name, or -1 when there is
    	// no match or labelsDTO is null.
    	int result = -1;
    	// 避免labelsDTO为空
    	if (labelsDTO != null)
    	{
        for (int i = 0; i < labelsDTO.size(); i++)
        {
            if (labelsDTO.get(i).getLabelName().equals(name))
            {
               
                result = i;
                return result;
            }
        }
    	}
        return result;
    }
    
    /**
     * Selection maps are keyed by position, so they are rebuilt or cleared for the new list.
     */
    public void updateListView(List<SortModel> list)
    {
        this.list = list;
        // itemMap is cleared before checkLabel so that only rows of the new list whose names are
        // in labelsDTO end up marked.
        itemMap.clear();
        checkLabel(list);
        // Multiple-choice picks cannot carry over between lists, so they are dropped and
        // seletedList is refreshed to match.
        multipleItemMap.clear();
        setSelectedList();
        notifyDataSetChanged();
    }
    
    public int getCount()
    {
        return this.list.size();
    }
    
    public Object getItem(int position)
    {
        return list.get(position);
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder;
        final SortModel mContent = list.get(position);
        // The parent is assumed to be a ListView; it is used to read the first visible position.
        final ListView listview = (ListView)parent;
        if (view == null)
        {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.label_view_item, null);
            viewHolder.tvlabelTitle = (TextView)view.findViewById(R.id.label_title);
            viewHolder.tvLetter = (TextView)view.findViewById(R.id.catalog);
            viewHolder.item_label = (View)view.findViewById(R.id.item_label);
            viewHolder.checkBox = (CheckBox)view.findViewById(R.id.label_choose);
            viewHolder.multipleChoice = (CheckBox)view.findViewById(R.id.checkbox);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        
        // The section is the character code of the row's first sort letter.
        int section = getSectionForPosition(position);
        
        // Any exception from looking up the first visible row is swallowed, so the position
        // callback never stops the row from rendering.
        try
        {
            if (postListener != null)
            {
                postListener.setCurPosition(list.get(listview.getFirstVisiblePosition()).getSortLetters());
            }
        } catch (Exception e)
        {
        }
        
        // Only the first row in its letter group shows the header. Example: with sort letters A,
        // A, B, positions 0 and 2 show a letter and position 1 hides it.
        if (position == getPositionForSection(section))
        {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else
        {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        
        viewHolder.tvlabelTitle.setText(this.list.get(position).getName());
        viewHolder.item_label.setTag(position);
        viewHolder.item_label.setOnLongClickListener(this);
        viewHolder.item_label.setOnClickListener(this);
        
        if (!isShowCheckBox)
        {
            // This listener is attached before the setChecked calls below, which is why it filters
            // on isPressed.
            viewHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
            viewHolder.checkBox.setTag(position);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.multipleChoice.setVisibility(View.GONE);
        } else
        {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.multipleChoice.setVisibility(View.VISIBLE);
            // The tag is set before setChecked so that any listener fired by that call reads this
            // row's position rather than the recycled view's old one.
            viewHolder.multipleChoice.setTag(position);
            viewHolder.multipleChoice.setChecked(multipleItemMap.getSeleted(position));
            viewHolder.multipleChoice.setOnCheckedChangeListener(multipleItemCheckChangeListener);
            viewHolder.multipleChoice.setChecked(multipleItemMap.getSeleted(position));
        }
        
        // The label_choose state is restored from labelsDTO by name on every bind, and matching
        // positions are marked again in itemMap.
        if (this.isContainsLabel(list.get(position).getName()) != -1)
        {
            itemMap.put(position, true);
            viewHolder.checkBox.setChecked(true);
        } else
        {
            viewHolder.checkBox.setChecked(false);
        }
        
        return view;
        
    }
    
    public int getSectionForPosition(int position)
    {
        // Returns the first character as an int; for example, sort letters "B" give 66.
        return list.get(position).getSortLetters().charAt(0);
    }
    
    public int getPositionForSection(int section)
    {
        // Linear scan for the first row whose uppercased first letter equals section, returning -1
        // when no row matches.
        for (int i = 0; i < getCount(); i++)
        {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
            if (firstChar == section)
            {
                return i;
            }
        }
        
        return -1;
    }
    
    @Override
    public Object[] getSections()
    {
        // No section objects are provided, so only the position and section lookups are usable.
        return null;
    }
    
    // 通知列表首个可见项的拼音字母
    public interface PositionListener
    {
        void setCurPosition(String letter);
    }
    
    public void setPostListener(PositionListener postListener)
    {
        this.postListener = postListener;
    }
    
    /**
     * Cached on each row view's tag so recycled rows skip findViewById.
     */
    static final class ViewHolder
    {
        TextView tvLetter;
        TextView tvlabelTitle;
        View item_label;
        CheckBox checkBox;
        CheckBox multipleChoice;
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        // In multiple-choice mode a long press toggles the row's multipleChoice box and records
        // it, consuming the event.
        if (isShowCheckBox)
        {
            int itemLaelPosition = Integer.parseInt(v.getTag().toString());
            CheckBox multipleDeleteCheckbox = (CheckBox)v.findViewById(R.id.checkbox);
            multipleDeleteCheckbox.setChecked(!multipleDeleteCheckbox.isChecked());
            updateMulDeleteLabels(itemLaelPosition, multipleDeleteCheckbox.isChecked(), multipleDeleteCheckbox);
            return true;
        } else
        {
            // Outside that mode a long press asks the listener to switch into multiple choice;
            // that listener must be set.
            multipleChoiceListener.onMultipleChoice();
        }
        // Outside multiple-choice mode the long press is left unconsumed, so onClick is also
        // delivered on release.
        return false;
    }
    
    /**
     * Each selected position becomes a LabelDTO holding the row's id and name; the positions must
     * still index the current list, and null is returned only when the map itself is null.
     */
    public List<LabelDTO> getMultipleDeleteLabels()
    {
        List<LabelDTO> labelDTOList = new ArrayList<LabelDTO>();
        if (multipleItemMap != null)
        {
            List<Integer> positionList = multipleItemMap.getSeleted();
            for (Integer position : positionList)
            {
                SortModel labelModel = new SortModel();
                LabelDTO tempLabelDTO = new LabelDTO();
                
                labelModel = list.get(position);
                tempLabelDTO.setLabelId(labelModel.getLabeId());
                tempLabelDTO.setLabelName(labelModel.getName());
                labelDTOList.add(tempLabelDTO);
            }
        } else
        {
            labelDTOList = null;
        }
        
        return labelDTOList;
    }
    

	public List<LabelDTO> getLabelsDTO()
	{
		return labelsDTO;
	}

	/**
	 * Replacing the labels rebuilds itemMap from names but does not redraw; rows pick up the new
	 * state on their next bind.
	 */
	public void setLabelsDTO(List<LabelDTO> labelsDTO)
	{
		this.labelsDTO = labelsDTO;
		itemMap.clear();
		checkLabel(list);
	}

    public void setShowCheckBox(boolean isShowCheckBox)
    {
        this.isShowCheckBox = isShowCheckBox;
    }
    
    public boolean getShowCheckBox()
    {
        return this.isShowCheckBox;
    }
    
	public void setShowToolsBar(boolean isShowToolsBar)
	{
		this.isShowToolsBar = isShowToolsBar;
	}

	public boolean getIsShowToolsBar()
	{
		return this.isShowToolsBar;
	}

	/**
	 * Only marks matches as true and never clears any, so callers clear itemMap first.
	 */
	private void checkLabel(List<SortModel> list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (isContainsLabel(list.get(i).getName()) != -1)
			{
				itemMap.put(i, true);
			}

		}
	}
    
    @Override
    public void onClick(View v)
    {
        // The row tag is the position set in getView.
        int itemLaelPosition = Integer.parseInt(v.getTag().toString());
        if (isShowCheckBox)
        {
            
            CheckBox multipleDeleteCheckbox = (CheckBox)v.findViewById(R.id.checkbox);
            multipleDeleteCheckbox.setChecked(multipleDeleteCheckbox.isChecked() ? false : true);
            updateMulDeleteLabels(itemLaelPosition, multipleDeleteCheckbox.isChecked(), multipleDeleteCheckbox);
            
        } else
        {
            // The toggle here is programmatic, so the isPressed guard makes the checkbox listener
            // ignore it, and updateLabels is called directly instead.
            CheckBox checkBox = (CheckBox)v.findViewById(R.id.label_choose);
            checkBox.setChecked(checkBox.isChecked() ? false : true);
            updateLabels(itemLaelPosition, checkBox.isChecked(), checkBox);
        }
    }
    
    public static interface OnShowLabelChangeListener
    {
        public void onShowLabelChange();
    }
    
    public static interface OnMultipleChoiceListener
    {
        public void onMultipleChoice();
    }
    
    public static interface OnLabelListTitleChangeListener
    {
        public void onLabelListTitleChange();
    }
    
    public static interface OnShowToolsBarListener{
        public void onShowToolsBar();
    }
    
    public void setShowLabelChangeListener(OnShowLabelChangeListener listener)
    {
        this.labelChangeListener = listener;
    }
    
    public void setOnMultipleChoiceListener(OnMultipleChoiceListener listener)
    {
        this.multipleChoiceListener = listener;
    }
    
    public void setOnLabelListTitleChangeListener(OnLabelListTitleChangeListener listener)
    {
        this.labelListTitleChangeListener = listener;
    }
    
    public void setOnShowToolsBarListener(OnShowToolsBarListener listener)
    {
        this.onShowToolsBarListener = listener;
    }

    /**
     * Sets the tools-bar flag and notifies; onShowToolsBarListener must be set before any
     * multiple-choice selection changes.
     */
    @Override
    public void onItemSeleted()
    {
        setShowToolsBar(true);
        onShowToolsBarListener.onShowToolsBar();
        
    }

    @Override
    public void noneItemSeleted()
    {
        setShowToolsBar(false);
        onShowToolsBarListener.onShowToolsBar();
    }

    /**
     * Selection changes that keep at least one item selected need no action here.
     */
    @Override
    public void onItemSeletedChange()
    {
    }
    
}
