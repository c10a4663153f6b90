package com.pelvano.park.helper;

/**
 * Gets the option picked in a bottom select dialog: its text and its zero-based index.
 */
public interface BottomDialogListener
{
    void onBottomDialogListener(String data, int which);
}
