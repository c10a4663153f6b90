/*
 * Runnable that calls updateUI on the given AbsListUI when it is executed.
 */
package com.pelvano.park.base;

class UpdateUITask implements Runnable {
    final AbsListUI ui;

    UpdateUITask(AbsListUI instance) {
        ui = instance;
    }

    @Override
    public void run() {
        ui.updateUI();
    }
}
