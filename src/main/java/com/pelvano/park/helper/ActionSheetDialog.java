/*
 * Builds a full-width dialog pinned to the bottom edge from the view_actionsheet layout, collects
 * sheet items in a list and turns them into text rows only when show runs. builder inflates the
 * view and creates the Dialog, so setTitle, setCancelable, setCanceledOnTouchOutside and show all
 * need it to have run first, while addSheetItem only touches the list. Each row's click goes to a
 * SheetItemClickListener with the row index; the cancel row goes to ActionSheetCancelListener,
 * which dismisses the shared dialog field.
 */
package com.pelvano.park.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.park.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet at the bottom of the screen: an optional title, one row per sheet item
 * and a cancel row. builder() must run first; show() adds the rows.
 */
public class ActionSheetDialog
{
    public enum SheetItemColor
    {
        Blue(R.color.actionsheet_blue), Red(R.color.actionsheet_red);

        /**
         * Color resource id, resolved to an actual color only in show.
         */
        final int colorRes;

        SheetItemColor(int colorRes)
        {
            this.colorRes = colorRes;
        }
    }

    private final Context context;
    Dialog dialog;
    private TextView titleView;
    private LinearLayout contentLayout;
    private final List<SheetItem> items = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context)
    {
        this.context = context;
    }

    public ActionSheetDialog builder()
    {
        View view = View.inflate(context, R.layout.view_actionsheet, null);
        // A minimum width equal to the screen width makes the sheet span the whole display.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new ActionSheetCancelListener(this));

        dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(view);
        Window w = dialog.getWindow();
        // Left and bottom gravity with zero x and y offsets pins the window to the bottom-left
        // corner.
        w.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.MyDialogAnimation);
        return this;
    }

    public ActionSheetDialog setTitle(String title)
    {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel)
    {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel)
    {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * A null color shows the item in blue. The listener gets the item's zero-based index.
     */
    public ActionSheetDialog addSheetItem(String title, SheetItemColor color, OnSheetItemClickListener listener)
    {
        items.add(new SheetItem(this, title, color, listener));
        return this;
    }

    public void show()
    {
        // Rows are rebuilt from the item list on every show, so showing the sheet twice does not
        // duplicate them.
        contentLayout.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++)
        {
            SheetItem item = items.get(i);
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setGravity(Gravity.CENTER);
            SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
            row.setTextColor(context.getResources().getColor(color.colorRes));
            // Height is 45 dp converted to pixels; at density 2.0 each row is 90 px tall.
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (45 * density)));
            // A row added without a listener gets no click handler at all.
            if (item.listener != null)
            {
                row.setOnClickListener(new SheetItemClickListener(this, item.listener, i));
            }
            contentLayout.addView(row);
        }
        dialog.show();
    }
}
