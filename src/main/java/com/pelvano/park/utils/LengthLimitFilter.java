/*
 * Input filter that rejects an edit when the weighted length from TextLengthUtil.getCharacterNum
 * exceeds maxLength, and shows the message as a toast.
 */
package com.pelvano.park.utils;

import android.text.InputFilter;
import android.text.Spanned;

final class LengthLimitFilter extends InputFilter.LengthFilter {

    final int maxLength;
    final String message;

    LengthLimitFilter(int max, int maxLength, String message) {
        super(max);
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Weighs the whole current text plus the whole inserted text, with chars above 127
        // counting twice. With limit 10, current text "abcd中" (6) plus typed "中文" (4) gives 10 and
        // passes, but one more char fails. Returning "" drops the input, and returning source
        // keeps it.
        int keep = TextLengthUtil.getCharacterNum(dest.toString())
                + TextLengthUtil.getCharacterNum(source.toString());
        if (keep > maxLength) {
            ToastUtil.getToastUtilInstance().show(message);
            return "";
        }
        return source;
    }
}
