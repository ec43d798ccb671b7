/*
 * Tracks which positions of a list are selected, with one boolean per index and a running count,
 * and tells an optional listener when selection goes from none to one, falls back to none, or
 * reaches every item. reset creates the array, so it must be called before any other method except
 * setListener.
 */
package com.galveza.android.app.ui.group;

import java.util.ArrayList;
import java.util.List;

public class SelectedItemMap {
	private boolean[] map;
	private int selectSize;
	private int maxSize;
	private SelectedItemMapListener listener;
	
	public SelectedItemMap(SelectedItemMapListener listener){
		setListener(listener);
	}
	
	/**
	 * Clears every selection. After reset(0) isSelectAll is true, because the count and the size
	 * are both zero.
	 */
	public void reset(int size){
		map = new boolean[size];
		this.maxSize = size;
		this.selectSize = 0;
	}
	
	public int getSize(){
		return map.length;
	}
	
	public boolean getItemSeleted(int index){
		if(isSelectAll()){
			return true;
		}else{
			return map[index];
		}
	}
	
	/**
	 * An index that is already selected returns early so the count is not raised twice;
	 * onOneItemSelected fires only when the count goes from zero to one.
	 */
	public void seleteItem(int index){
		if(map[index]){
			return;
		}
		map[index] = true;
		selectSize++;
		if(listener != null && selectSize == 1){
			listener.onOneItemSelected();
		}
		if(listener != null && isSelectAll()){
			listener.onSelectAll();
		}
	}
	
	public void unSelectItem(int index){
		map[index] = false;
		selectSize--;
		if(listener != null && isNoneSelected()){
			listener.onNoneItemSelected();
		}
	}
	
	public void inverseSelect(int index){
		// Calls unSelectItem only for an index that is currently selected.
		if(map[index] == true){
			unSelectItem(index);
		}else{
			seleteItem(index);
		}
	}
	
	public void seleteAll(){
		// The count is set straight to maxSize, so isSelectAll holds without counting the array.
		selectSize = maxSize;
		for(int i=0; i<map.length; i++){
			map[i] = true;
		}
		if(listener != null){
			listener.onSelectAll();
		}
	}
	
	public void unSeleteAll(){
		selectSize = 0;
		map = new boolean[maxSize];
		if(listener != null && isNoneSelected()){
			listener.onNoneItemSelected();
		}
	}
	
	public boolean isSelectAll(){
		return selectSize == maxSize;
	}
	
	public List<Integer> getSelectedItems(){
		List<Integer> selectedItems = new ArrayList<Integer>();
		for(int i=0; i<map.length; i++){
			if(map[i]){
				selectedItems.add(i);
			}
		}
		return selectedItems;
	}
	
	/**
	 * Counts the array directly unless the running count says every item is selected;
	 * isNoneSelected therefore follows the array contents.
	 */
	public int getSelectedSize(){
		if(isSelectAll()){
			return maxSize;
		}else{
			int size = 0;
			for(int i=0; i<map.length; i++){
				if(map[i]){
					size++;
				}
			}
			return size;
		}
	}
	
	public boolean isNoneSelected(){
		return getSelectedSize() == 0;
	}

	public void setListener(SelectedItemMapListener listener) {
		this.listener = listener;
	}

	public interface SelectedItemMapListener{
		public void onOneItemSelected();
		public void onNoneItemSelected();
		public void onSelectAll();
	}
}
