/*
 * Declares two calls: move an item between positions, and hide one position.
 */
package com.galveza.android.app.ui.drag;

public interface DragGridBaseAdapter {
    public void reorderItems(int originalPosition, int newPosition);

    public void setHideItem(int hidePosition);
}
