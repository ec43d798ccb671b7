/*
 * Holds a view id and two resource IDs, and on each getView call inflates a new icon_indicator
 * view with that icon and label.
 */
package com.galveza.android.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;

/**
 * Builds an icon-and-label view from resource IDs. Each strategy takes its inflater from the
 * Context passed to it.
 */
public class IconIndicatorStrategy {
	private int id;
	private int icon;
	private int text;
	private LayoutInflater inflater = null;
	
	public IconIndicatorStrategy(Context mContext,int id,int icon,int text){
		if(inflater == null){
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		this.id = id;
		this.icon = icon;
		this.text = text;
	}
	/**
	 * id is not set here, so views from this constructor get id 0.
	 */
	public IconIndicatorStrategy(Context mContext,int icon,int text){
		if(inflater == null){
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		this.icon = icon;
		this.text = text;
	}
	
	public View getView(){
		// A new view is inflated on every call; inflating with no parent discards the layout
		// params of the layout's root element.
		View view = inflater.inflate(R.layout.icon_indicator, null);
		view.setId(id);
		ImageView icon = (ImageView)view.findViewById(R.id.icon);
		icon.setImageResource(this.icon);
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setText(this.text);
		return view;
	}

}
