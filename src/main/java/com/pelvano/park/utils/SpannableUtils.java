/*
 * Applies one character style (color, relative size, underline, superscript, subscript or italics)
 * to a TextView's text. The first setTextColor replaces the text with a fully colored string. The
 * other methods copy the view's current text into a SpannableStringBuilder, which keeps spans
 * already on it, add one span over [start, end), and set the result back, so calls can be stacked
 * on the same view.
 */
package com.pelvano.park.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * TextView 的Spanned 处理
 */
public class SpannableUtils {
    /**
     * 设置根据字体的颜色
     */
    public static void setTextColor(TextView textView, String param, int color) {
    	// Empty or null text is only logged, and the view keeps its old text.
    	if (TextUtils.isEmpty(param)) {
			Logger.error("SpannableUtils", "setTextColor, text is null");
		}
		else {
			SpannableString sp = new SpannableString(param);
	        // Spanning the whole new string drops any styling the view had, since the text itself
	        // is replaced.
	        sp.setSpan(new ForegroundColorSpan(color), 0, param.length(),
	                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        textView.setText(sp);
		}
    }
    
    /**
     * 设置textView对应位置的字体颜色
     */
    public static void setTextColor(TextView textView, int start ,int end, int color) {
        CharSequence info = textView.getText();

        // The span covers start inclusive to end exclusive: for "abcdef", start 2 and end 4 color
        // "cd". A range that is empty, negative or past the text leaves the view unchanged without
        // a log.
        if (start < end && start >= 0 && end <= info.length()) {
        	if (TextUtils.isEmpty(info)) {
    			Logger.error("SpannableUtils", "setTextColor, text is null");
    		}
    		else {
    			SpannableStringBuilder ssb = new SpannableStringBuilder(info);
                // SPAN_INCLUSIVE_EXCLUSIVE makes text later inserted at start take the style,
                // while text inserted at end does not.
                ssb.setSpan(new ForegroundColorSpan(color), start, end,
                		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                textView.setText(ssb);
    		}
        }
    }
    
    /**
     * 设置 textView对应位置的字体大小
     */
    public static void setTextSize(TextView textView, int start, int end, float sizeProportion) {
        CharSequence info = textView.getText();

        if (start < end && start >= 0 && end <= info.length()) {
        	if (TextUtils.isEmpty(info)) {
    			Logger.error("SpannableUtils", "setTextSize, text is null");
    		}
    		else {
    			SpannableStringBuilder ssb = new SpannableStringBuilder(info);
                //sizeProportion表示字体大小的显示比例
                ssb.setSpan(new RelativeSizeSpan(sizeProportion), start, end,
                		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(ssb);
    		}
        }
    }

    /**
     * 设置textView的下划线
     */
    public static void setTextUnderline(TextView textView, int start, int end) {
        CharSequence info = textView.getText();

        if (start < end && start >= 0 && end <= info.length()) {
        	if (TextUtils.isEmpty(info)) {
    			Logger.error("SpannableUtils", "setTextUnderline, text is null");
    		}
    		else {
    			SpannableStringBuilder ssb = new SpannableStringBuilder(info);
                ssb.setSpan(new UnderlineSpan(), start, end, 
                		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(ssb);
    		}
        }
    }
    
    /**
     * 设置 textView的上标
     */
    public static void setTextSuperscript(TextView textView, int start, int end){
    	CharSequence info = textView.getText();

        if (start < end && start >= 0 && end <= info.length() && !TextUtils.isEmpty(info)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(info);
            ssb.setSpan(new SuperscriptSpan(), start, end, 
            		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(ssb);
        }
    }
    
    
    /**
     * 设置textView的下标
     */
    public static void setTextSubscriptSpan(TextView textView, int start, int end){
    	CharSequence info = textView.getText();

        if (start < end && start >= 0 && end <= info.length() && !TextUtils.isEmpty(info)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(info);
            ssb.setSpan(new SubscriptSpan(), start, end, 
            		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(ssb);
        }
    }
    
    
    /**
     * 设置 textView 对应位置的字体为斜体
     */
    public static void setTextItalic(TextView textView, int start, int end){
    	CharSequence info = textView.getText();

        if (start < end && start >= 0 && end <= info.length() && !TextUtils.isEmpty(info)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(info);
            // StyleSpan with Typeface.ITALIC only slants the range; other styling on it, such as
            // color from an earlier call, stays.
            ssb.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), start, end, 
            		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(ssb);
        }
    } 
}
