/*
 * Runs on the main thread after a card reply: it fills the views through setCardData when the
 * content view exists, and otherwise sets state 4 and calls refreshView.
 */
package com.pelvano.park.ui.micard;

class SetCardDataRunnable implements Runnable {

    final MiCardDetailUI ui;

    SetCardDataRunnable(MiCardDetailUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        if (ui.contentView != null) {
            ui.setCardData();
        } else {
            ui.state = 4;
            ui.refreshView();
        }
    }
}
