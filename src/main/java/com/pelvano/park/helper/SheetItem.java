/*
 * Holds one action-sheet entry: the owning dialog, its title text, its color choice and the
 * callback to run when it is clicked.
 */
package com.pelvano.park.helper;

public class SheetItem
{
    final ActionSheetDialog dialog;
    String title;
    ActionSheetDialog.SheetItemColor color;
    OnSheetItemClickListener listener;

    public SheetItem(ActionSheetDialog dialog, String title, ActionSheetDialog.SheetItemColor color,
                     OnSheetItemClickListener listener)
    {
        this.dialog = dialog;
        this.title = title;
        this.color = color;
        this.listener = listener;
    }
}
