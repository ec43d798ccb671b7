package com.galveza.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveza.android.R;

/**
 * Holds layout, icon and text resource IDs and builds a fresh indicator view from them on each
 * getView call. The second constructor also stores an id given to every built view; the first
 * leaves it at 0.
 */
public class IconIndicator {

	/**
	 * Fetched from the context given to the constructor; each instance holds its own.
	 */
	private LayoutInflater inflater;
	private int layout;
	private int icon;
	private int text;
	private int id_2;

	public IconIndicator(Context mContext, int layout, int icon, int text) {
		if (inflater == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		this.layout = layout;
		setIcon(icon);
		setText(text);
	}
	public IconIndicator(Context mContext,int id,int layout, int icon, int text) {
		if (inflater == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		id_2=id;
		this.layout = layout;
		setIcon(icon);
		setText(text);
	}
	
	public View getView() {
		// With no parent passed, the root's layout parameters from the layout file are not
		// applied.
		View view = inflater.inflate(layout, null);
		view.setId(id_2);
		// The layout must contain an ImageView with R.id.icon and a TextView with R.id.text;
		// otherwise these lookups return null and the setter calls throw.
		ImageView imageView = (ImageView) view
				.findViewById(R.id.icon);
		imageView.setImageResource(getIcon());
		TextView textView = (TextView) view
				.findViewById(R.id.text);
		textView.setText(getText());
		return view;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getText() {
		return text;
	}

	public void setText(int text) {
		this.text = text;
	}

}
