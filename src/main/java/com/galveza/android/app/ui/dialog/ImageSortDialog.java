/*
 * A menu dialog built on AlertUpDialog that offers three sort actions for an image folder.
 * initDialogMenu loads three buttons with the short codes 400, 401 and 40, and onClick reads the
 * same codes back from the clicked view's tag. Each code calls one of three optional listeners,
 * and then the click is passed on to the base class.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 对图片文件夹下的排序功能
 */
public class ImageSortDialog extends AlertUpDialog {


    private OnOrderListener oderListener;

    private OnUnOrderListener unOrderListener;

    private OnDragListener dragListener;

    public ImageSortDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialogMenu() {
        // These codes must match the case labels in onClick. If one side changes and the other
        // does not, that button reaches no listener.
        loadBTN(oneBTN, oneStr, (short) 400);
        loadBTN(twoBTN, twoStr, (short) 401);
        loadBTN(threeBTN, threeStr, (short) 40);

    }

    public void initDialogMenuColor() {

    }

    @Override
    public void onClick(View v) {
        // Every view routed here must carry a Short tag. A null tag throws when unboxed in the
        // switch, and a tag of any other type fails the cast.
        Short flag = (Short) v.getTag();
        switch (flag) {
            case 400:
                if (oderListener != null) {
                    oderListener.onOrder();
                }
                break;
            case 401:
                if (unOrderListener != null) {
                    unOrderListener.onUnOrder();
                }
                break;
            case 40:
                if (dragListener != null) {
                    dragListener.onDrag();
                }
                break;
            default:
                break;
        }

        // The listener runs before the base class handles the same click.
        super.onClick(v);
    }

    /**
     * Setters can be called any time before a click. A listener left null means its button gets
     * only the base-class handling.
     */
    public void setOderListener(OnOrderListener oderListener) {
        this.oderListener = oderListener;
    }

    public void setUnOrderListener(OnUnOrderListener unOrderListener) {
        this.unOrderListener = unOrderListener;
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface OnOrderListener {
        public void onOrder();
    }

    public interface OnUnOrderListener {
        public void onUnOrder();
    }

    public interface OnDragListener {
        public void onDrag();
    }
}
