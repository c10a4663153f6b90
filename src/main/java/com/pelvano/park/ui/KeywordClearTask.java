/*
 * Runnable that reloads the search history on the keyword search screen and then empties its
 * keyword input.
 */
package com.pelvano.park.ui;

class KeywordClearTask implements Runnable
{
    final PickParkByKeywordUI searchUI;

    KeywordClearTask(PickParkByKeywordUI searchUI)
    {
        this.searchUI = searchUI;
    }

    @Override
    public void run()
    {
        searchUI.loadHistory();
        searchUI.searchInput.setText("");
    }
}
