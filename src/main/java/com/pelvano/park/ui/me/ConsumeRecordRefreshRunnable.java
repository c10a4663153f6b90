/*
 * Notifies the consume-record adapter that its data changed so the list redraws; ui.adapter must
 * be non-null.
 */
package com.pelvano.park.ui.me;

/**
 * 刷新UI
 */
class ConsumeRecordRefreshRunnable implements Runnable {

    final ConsumeRecordUI ui;

    ConsumeRecordRefreshRunnable(ConsumeRecordUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.adapter.notifyDataSetChanged();
    }
}
