/*
 * Wraps two kinds of dialog around one context: a single MyProgressDialog created on first use and
 * afterwards only shown, updated and dismissed, and a bottom-aligned single-choice AlertDialog
 * built fresh on every call. The bottom dialogs share showBottomDialog, which preselects the
 * option equal to current; the overloads differ only in the click handler, one dismissing and
 * reporting the text and index, the other handing the dialog to a callback that must close it. The
 * progress calls log and swallow any exception.
 */
package com.pelvano.park.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;

import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.MyProgressDialog;

/**
 * 对话框帮助类：进度对话框，以及从底部弹出的选择对话框。
 * The context may still be null at construction; it is first used when a dialog is shown.
 */
public class DialogHelper
{
    /**
     * 底部选择对话框选中一项后的回调，由调用方关闭对话框
     */
    public interface OptionSelectCallback
    {
        void onSelect(Dialog dialog, String option);
    }

    /**
     * Options of the two-argument bottom select dialog: whole hours from 1 to 24.
     */
    static final String[] HOUR_OPTIONS = new String[24];

    /**
     * Fills index i with i + 1, so index 0 holds "1" and index 23 holds "24".
     */
    static
    {
        for (int i = 0; i < HOUR_OPTIONS.length; i++)
            HOUR_OPTIONS[i] = String.valueOf(i + 1);
    }

    final String tag = getClass().getSimpleName();
    private Context context;
    private MyProgressDialog progressDialog;

    public DialogHelper(Context context)
    {
        this.context = context;
    }

    public void showProgressDlg()
    {
        showProgressDlg(null, false);
    }

    public void showProgressDlg(String msg)
    {
        showProgressDlg(msg, false);
    }

    /**
     * A null or empty msg shows the default loading text.
     */
    public void showProgressDlg(String msg, boolean cancelable)
    {
        try
        {
            // Created once and reused, so later calls with another message update the same dialog.
            if (progressDialog == null)
                progressDialog = new MyProgressDialog(context);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
            // The message is applied even when the dialog was already showing, so a second call
            // only changes its text.
            progressDialog.setMsg(msg);
        }
        catch (Exception e)
        {
            Logger.error(tag, e);
        }
    }

    public void dismissProgressDlg()
    {
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
        catch (Exception e)
        {
            Logger.error(tag, e);
        }
    }

    public boolean isShowing()
    {
        // False as long as no progress dialog has been created.
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 选择小时数（1 到 24），current 为当前选中的值
     */
    public void showBottomSelectDialog(BottomDialogListener listener, String current)
    {
        showBottomSelectDialog(listener, current, HOUR_OPTIONS);
    }

    /**
     * 从 options 中选择一项，current 为当前选中的值；选中后关闭对话框并回调 listener
     */
    public void showBottomSelectDialog(final BottomDialogListener listener, String current, final String[] options)
    {
        showBottomDialog(options, current, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The dialog is closed before the listener runs; with a null listener the tap only
                // closes it.
                if (listener != null)
                    listener.onBottomDialogListener(options[which], which);
            }
        });
    }

    /**
     * 从 options 中选择一项，current 为当前选中的值；选中后回调 callback，由 callback 关闭对话框
     */
    public void showBottomSelectDialog(final OptionSelectCallback callback, String current, final String[] options)
    {
        showBottomDialog(options, current, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Unlike the other overload, the dialog stays open until the callback dismisses
                // it; the cast holds because the builder creates an AlertDialog.
                if (callback != null)
                    callback.onSelect((Dialog) dialog, options[which]);
            }
        });
    }

    private void showBottomDialog(String[] options, String current, DialogInterface.OnClickListener onClick)
    {
        if (options == null || options.length == 0)
        {
            Logger.error(tag, "showBottomSelectDialog, no options");
            return;
        }
        // -1 leaves no option checked, which happens when current is null or not among the
        // options; for HOUR_OPTIONS with current "3" the loop stops at index 2.
        int checked = -1;
        for (int i = 0; i < options.length; i++)
        {
            if (options[i] != null && options[i].equals(current))
            {
                checked = i;
                break;
            }
        }
        // The cancel button has no listener of its own and only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(options, checked, onClick)
                .setNegativeButton("取消", null)
                .create();
        Window window = dialog.getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
