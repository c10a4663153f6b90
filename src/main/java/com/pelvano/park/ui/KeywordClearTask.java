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
        searchUI.resetSearchState();
        searchUI.searchEdit.setText("");
    }
}
