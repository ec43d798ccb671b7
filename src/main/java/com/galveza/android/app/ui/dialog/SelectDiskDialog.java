/*
 * A dialog built on AlertUpDialog for choosing between two disk categories. Its initDialogMenu
 * loads no buttons of its own. onClick routes views tagged with the short codes 202 and 203 to an
 * enterprise listener or a personal listener. The click is then passed to the base class.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 底部弹出的网盘分类选择Dialog
 */
public class SelectDiskDialog extends AlertUpDialog {

    private OnEnterpriseFileBTNClickListener enterpriseFileBTNClickListener;

    private OnPersonFileBTNClickListener personFileBTNClickListener;



    public SelectDiskDialog(Context context) {
        super(context);
    }

    /**
     * Left empty, so this subclass adds no buttons at menu setup.
     */
    @Override
    protected void initDialogMenu() {
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a Short tag. A null tag throws when unboxed, and any other
        // type fails the cast.
        Short flag = (Short) v.getTag();
        switch (flag) {
            case 202:
                if (enterpriseFileBTNClickListener != null) {
                    enterpriseFileBTNClickListener.OnEnterpriseFileBTNClick();
                }
                break;

            case 203:
                if (personFileBTNClickListener != null) {
                    personFileBTNClickListener.OnPersonFileBTNClick();
                }
                break;
            default:
                break;
        }

        // The base class handles the click after either listener has run.
        super.onClick(v);
    }

    /**
     * A null listener makes code 202 fall through to the base-class handling only.
     */
    public void setEnterpriseFileBTNClickListener(OnEnterpriseFileBTNClickListener enterpriseFileBTNClickListener) {
        this.enterpriseFileBTNClickListener = enterpriseFileBTNClickListener;
    }

    /**
     * A null listener makes code 203 fall through to the base-class handling only.
     */
    public void setPersonFileBTNClickListener(OnPersonFileBTNClickListener personFileBTNClickListener) {
        this.personFileBTNClickListener = personFileBTNClickListener;
    }

    public interface OnEnterpriseFileBTNClickListener {
        public void OnEnterpriseFileBTNClick();
    }

    public interface OnPersonFileBTNClickListener {
        public void OnPersonFileBTNClick();
    }


}
