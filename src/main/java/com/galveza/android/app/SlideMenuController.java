package com.galveza.android.app;

/**
 * Host contract for activities with a sliding side menu, which fragments open, hide and point at
 * one of its entries.
 */
public interface SlideMenuController
{
    /**
     * Opens the side menu.
     */
    void showMenu();
    
    /**
     * Shows or hides the side menu of the given type.
     */
    void setMenuVisibility(boolean visibile, int menuType);
    
    /**
     * Marks the menu entry at index as the selected one.
     */
    void setMenuSelete(int index);
}
