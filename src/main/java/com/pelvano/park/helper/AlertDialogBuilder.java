/*
 * Builds and shows a custom dialog from the alert_dialog layout with an optional title, an
 * optional message and up to two buttons. The constructor only stores the context and the default
 * display. builder() must run next, because it inflates the views, hides each part and creates the
 * Dialog that every setter writes into. Each setter fills a view and raises a has-flag. show()
 * then calls updateViews, which reads those flags to choose what becomes visible and which
 * background each button gets. Button clicks go through small listener classes that call the given
 * listener and then dismiss the shared dialog field.
 */
package com.pelvano.park.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.park.R;

public class AlertDialogBuilder
{
    private TextView titleView;
    private TextView msgView;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView divider;

    /**
     * Package-visible so the click listener classes in this package can dismiss it. It stays null
     * until builder() runs, so setCancelable and the button clicks depend on builder() having been
     * called.
     */
    Dialog dialog;
    private Context context;
    private Display display;
    private boolean hasTitle = false;
    private boolean hasMsg = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;
    private LinearLayout contentLayout;

    public AlertDialogBuilder(Context context)
    {
        this.context = context;
        // The display is kept so builder() can size the dialog to the screen width.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder builder()
    {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);

        contentLayout = (LinearLayout) view.findViewById(R.id.alert_dialog_content_layout);

        titleView = (TextView) view.findViewById(R.id.alert_dialog_title);
        // Every part starts hidden, and updateViews later reveals only the parts that a setter or
        // a default chose.
        titleView.setVisibility(View.GONE);
        msgView = (TextView) view.findViewById(R.id.alert_dialog_msg);
        msgView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(R.id.alert_dialog_ll_negative);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.alert_dialog_ll_positive);
        positiveButton.setVisibility(View.GONE);
        divider = (ImageView) view.findViewById(R.id.alert_dialog_btn_divider);
        divider.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the view becomes the dialog content, the content layout gets 85% of the display
        // width and wraps its height. For example, a 1080 px display gives (int)(1080 * 0.85) =
        // 918 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogBuilder setTitle(String title)
    {
        hasTitle = true;
        // An empty title gets placeholder text. A null title is not equal to "" and is passed to
        // setText unchanged.
        if ("".equals(title))
        {
            titleView.setText("标题");
        }
        else
        {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setMsg(String msg)
    {
        hasMsg = true;
        // Same rule as setTitle: an empty message is replaced with placeholder text.
        if ("".equals(msg))
        {
            msgView.setText("内容");
        }
        else
        {
            msgView.setText(msg);
        }
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancel)
    {
        // Writes straight to the Dialog, so this must follow builder().
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener)
    {
        hasPositive = true;

        if ("".equals(text))
        {
            positiveButton.setText("确定");
        }
        else
        {
            positiveButton.setText(text);
        }

        // The wrapper runs the caller's listener first and then dismisses the dialog.
        positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener)
    {
        hasNegative = true;

        if ("".equals(text))
        {
            negativeButton.setText("取消");
        }
        else
        {
            negativeButton.setText(text);
        }

        // Same wrapping as the positive button, through NegativeClickListener.
        negativeButton.setOnClickListener(new NegativeClickListener(this, listener));
        return this;
    }

    /**
     * Runs only from show(), so the setters may be called in any order before it. The four button
     * blocks test mutually exclusive flag combinations, so exactly one of them applies.
     */
    private void updateViews()
    {
        // 判断是否有标题  并设置标题的可见性
        if (!hasTitle && !hasMsg)
        {
            // With neither a title nor a message, the title view shows a default prompt so the
            // dialog is not empty.
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle)
        {
            titleView.setVisibility(View.VISIBLE);
        }

        // 判断是否有提示信息  并设置提示信息的可见性
        if (hasMsg)
        {
            msgView.setVisibility(View.VISIBLE);
        }

        // 判断是否有积极按钮（肯定类按钮）  并设置积极按钮的可见性和按钮之间的分割线的可见性
        if (!hasPositive && !hasNegative)
        {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            // The default button only dismisses, because no caller callback exists in this case.
            positiveButton.setOnClickListener(new DismissClickListener2(this));
        }

        // 如果同时有积极按钮和消极按钮
        if (hasPositive && hasNegative)
        {
            positiveButton.setVisibility(View.VISIBLE);
            // With two buttons, positive takes the right-hand background and negative the
            // left-hand one, and the divider between them is shown.
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

            divider.setVisibility(View.VISIBLE);
        }

        // 如果只有积极按钮(肯定类按钮)
        if (hasPositive && !hasNegative)
        {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        //如果只有否定按钮
        if (!hasPositive && hasNegative)
        {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show()
    {
        // Visibility is settled before the dialog appears. Calling show again reapplies the same
        // flags.
        updateViews();
        dialog.show();
    }
}
