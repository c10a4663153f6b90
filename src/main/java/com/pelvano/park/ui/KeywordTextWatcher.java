/*
 * Turns each edit of the keyword box into a park search: the trimmed text becomes the current
 * keyword, is passed to requestParks, and is then stored as the selected keyword.
 */
package com.pelvano.park.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelvano.park.utils.Logger;

class KeywordTextWatcher implements TextWatcher
{
    final PickParkByKeywordUI parkSearchUI;

    KeywordTextWatcher(PickParkByKeywordUI pickParkByKeywordUI)
    {
        this.parkSearchUI = pickParkByKeywordUI;
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
    {
        // Trimming means input such as "  abc " searches for "abc", and input made only of spaces
        // searches for the empty string.
        parkSearchUI.keyword = s.toString().trim();
        parkSearchUI.requestParks(parkSearchUI.keyword);
        Logger.debug("onTextChanged");
        // selectedKeyword is updated only after requestParks has returned.
        parkSearchUI.selectedKeyword = parkSearchUI.keyword;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
