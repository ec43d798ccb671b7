/*
 * Supplies a grid of emoticon images and appends the tapped one to a text field. Each item is a
 * drawable resource ID from a fixed table. A tap inserts the ID's decimal digits covered by an
 * image span, so the field shows the picture while its text holds the number. Taps do nothing
 * until a field is given through the two-argument constructor or setEditText.
 */
package com.galveza.android.app.ui.colleague;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.welberen.m.welberen.R;

public class FacesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private EditText editText;

    /**
     * An item's position in this table is also its item id.
     */
    private static final int[] faces = {
        R.drawable.chat__face_24, R.drawable.chat__face_angry, R.drawable.chat__face_angryoat, R.drawable.chat__face_cool, R.drawable.chat_face_cooloat,
        R.drawable.chat_face_cry, R.drawable.chat_face_cryoat, R.drawable.chat_face_flirt, R.drawable.chat_face_flirtoat, R.drawable.chat_face_giggle,
        R.drawable.chat_face_giggleoat, R.drawable.chat_face_goodbye, R.drawable.chat_face_goodbyeoat, R.drawable.chat_face_heart, R.drawable.chat_face_laughter,
        R.drawable.chat_face_laughteroat, R.drawable.chat_face_roseoat, R.drawable.chat_face_smile, R.drawable.chat_face_smileoat, R.drawable.chat_face_sweat,
        R.drawable.chat_face_sweatoat
    };

    public FacesAdapter(Context context) {
        mContext = context;
    }

    public FacesAdapter(Context context, EditText edit) {
        mContext = context;
        editText = edit;
    }

    public void setEditText(EditText edit) {
        editText = edit;
    }

    @Override
    public int getCount() {
        return faces.length;
    }

    @Override
    public Object getItem(int position) {
        return faces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        // Recycled views are reused; a new one wraps its content and fits the image centered.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource((Integer) getItem(position));
        return imageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        appedToEdit(position);
    }

    private void appedToEdit(int position) {
        if (editText == null) {
            return;
        }
        int resoureId = (Integer) getItem(position);
        // The drawable is decoded to a new bitmap on every tap.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),resoureId);
        ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
        // The span covers exactly the ID's digits; the exclusive-exclusive flag keeps text typed
        // at either edge outside the image.
        String str = resoureId + "";
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(imageSpan, 0, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.append(spannableString);
    }
}
