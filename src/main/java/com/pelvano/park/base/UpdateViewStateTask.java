/*
 * Runnable queued by BaseUI.refreshView; it runs updateViewState so view visibility catches up
 * with the current state.
 */
package com.pelvano.park.base;

class UpdateViewStateTask implements Runnable {
    final BaseUI ui;

    UpdateViewStateTask(BaseUI instance) {
        ui = instance;
    }

    @Override
    public void run() {
        ui.updateViewState();
    }
}
