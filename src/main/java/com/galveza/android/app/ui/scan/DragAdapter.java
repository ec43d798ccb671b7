/*
 * Supplies a drag-sortable grid of image thumbnails from a list of maps, each holding a file path
 * under item_image and a numeric string under item_text. getView sizes each cell, loads the file
 * through Universal Image Loader, labels the cell with a two-digit number and opens
 * ImageEditActivity on tap. During a drag, setHideItem blanks the dragged cell and reorderItems
 * moves its entry inside the list. orderSort and unOrderSort reorder by item_text instead. The
 * list is the caller's own object, so every change here, including clear, is seen by whoever
 * passed it in.
 */
package com.galveza.android.app.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.drag.DragGridBaseAdapter;
import com.galveza.android.app.ui.imageedit.ImageEditActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * A value of -1 hides no cell. setHideItem stores the cell that getView draws as invisible.
     */
    private int mHidePosition = -1;
    private Context mContext;
    private List<HashMap<String, Object>> list;
    private int width,height;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ArrayList<HashMap<String, SoftReference<Drawable>>> imageList = new ArrayList<HashMap<String,SoftReference<Drawable>>>();
    private ViewHolder holder;
    private boolean isModify,isOrder = true;
    
    public DragAdapter(Context mContext, List<HashMap<String, Object>> list,int screenWidth,int scrHeight) {
    	this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
        // The width is half the screen width less 16dp. For a 1080px screen where dip2px gives 48,
        // width is 540 - 48 = 492 and height is 1080 * 0.6 = 648.
        width = screenWidth/2 - WelberenTools.dip2px(mContext, 16);
        height = (int) (screenWidth*0.6f);
    	options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.error_norm48)
        .showImageOnFail(R.drawable.error_norm48)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
    	imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // A recycled view keeps its ViewHolder in the tag, so the child lookups run only when a
        // new cell is inflated.
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.drag_grid_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
            holder.textView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        // Every entry needs item_image, because a missing key makes toString throw.
        final String imagePath = list.get(position).get("item_image").toString();
        String uri = ImageDownloader.Scheme.FILE.wrap(imagePath);
        android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.imageView.setLayoutParams(layoutParams);
        
        // The image view's tag remembers the path it last showed, so a recycled cell already
        // holding this file skips a reload.
        if (!imagePath.equals(holder.imageView.getTag())) {
        	holder.imageView.setTag(imagePath);
        	imageLoader.displayImage(uri, holder.imageView,options);
		}
        // Ascending labels count up from 01 by position. Descending labels count down, so with 5
        // items, position 0 reads 05 and position 4 reads 01.
        if (isOrder) {
        	holder.textView.setText(String.format("%02d", position+1));
		}else{
    	   holder.textView.setText(String.format("%02d", list.size()-position));
        }
        // The dragged cell is made invisible rather than gone, so its slot keeps its space in the
        // grid.
        if (position == mHidePosition){
        	convertView.setVisibility(View.INVISIBLE);
        }else{
        	convertView.setVisibility(View.VISIBLE);
        }
        
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//点击之前，先得到当前图片的路径
				String imagePath = list.get(position).get("item_image").toString();
				Log.d(TAG, "点击的imagePath = "+imagePath);
				Intent intent = new Intent(mContext,ImageEditActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePosition", position);
				intent.putExtra("imageCount", list.size());
				mContext.startActivity(intent);
			}
		});
        return convertView;
    }
    static class ViewHolder{
    	ImageView imageView;
        TextView textView;
    }
    
    /**
     * Returns the drawable from the first map in imageList whose soft reference for path is still
     * alive, or null when there is none.
     */
    private Drawable getImageDrawable(String path){
    	Drawable drawable = null;
    	if (imageList != null)
		{
			for (HashMap<String,SoftReference<Drawable>> map : imageList)
			{
				SoftReference<Drawable> softDrawable = map.get(path);
				if (softDrawable != null && softDrawable.get() != null)
				{
					drawable = softDrawable.get();
					break;
				}
			}
		}
    	return drawable;
    }
    
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
    	// The move works by adjacent swaps. From 1 to 3, it swaps (1,2) and then (2,3), so the
    	// item lands at 3 and the two items it passed shift to 1 and 2. Only the moved entry gets
    	// a new item_text, set to its new index.
    	HashMap<String, Object> temp = list.get(oldPosition);//标记为待移动的item
    	temp.put("item_text", String.valueOf(newPosition));
    	if(oldPosition < newPosition){
    		for(int i=oldPosition; i<newPosition; i++){
    			Collections.swap(list, i, i+1);
    		}
    	}else if(oldPosition > newPosition){
    		for(int i=oldPosition; i>newPosition; i--){
    			Collections.swap(list, i, i-1);
    		}
    	}
		list.set(newPosition, temp);
    }

    @Override
    public void setHideItem(int hidePosition) {
        mHidePosition = hidePosition;
        notifyDataSetChanged();
    }
    
    public void updateImage(int position,String path){
    	// The entry is replaced by a fresh map whose item_text is the position, so later sorts
    	// place it by that index.
    	isModify = true;
    	Log.d(TAG, "修改后的position = "+position+", path = "+path);
    	HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("item_image", path);
		hashMap.put("item_text", String.valueOf(position));
		list.set(position, hashMap);
		notifyDataSetChanged();
    }
    
    public void orderSort(){
    	Log.d(TAG, "顺序排序");
        sortImage(true);
    	notifyDataSetChanged();
    }
    
    public void unOrderSort(){
    	Log.d(TAG, "逆序排序");
    	sortImage(false);
    	notifyDataSetChanged();
    }
    
	private void sortImage(final boolean order) {
		// isOrder is stored before sorting so that the next getView pass labels the cells to match
		// the direction.
		isOrder = order;
		// Every entry needs a numeric String item_text. Otherwise the cast or number parse throws
		// during the sort.
		Collections.sort(list, new Comparator<HashMap<String, Object>>(){

			@Override
			public int compare(HashMap<String, Object> o1,
					HashMap<String, Object> o2) {
				String item1 = (String) o1.get("item_text");
				String item2 = (String) o2.get("item_text");
				
				Log.d(TAG, "item1 = "+item1+", item2 = "+item2);
				if (order) {
					return Integer.valueOf(item1).compareTo(Integer.valueOf(item2));//升序
				}else{
					return Integer.valueOf(item2).compareTo(Integer.valueOf(item1));//降序
				}
			}
			
		});
	}
	
	public void clear(){
		// This empties the caller's list as well, because the constructor keeps the reference it
		// was given.
		list.clear();
	}
}
