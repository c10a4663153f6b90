/*
 * Holds the single ToastUtil, created when getToastUtilInstance first initializes this class.
 */
package com.pelvano.park.utils;

/**
 * 持有toastUtil实例，保证单例
 *
 */

class ToastUtilHolder {
    
    final static ToastUtil sToastUtilInstance = new ToastUtil();
}
