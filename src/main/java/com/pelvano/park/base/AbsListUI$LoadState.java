package com.pelvano.park.base;

/**
 * 当前界面状态
 */
public enum AbsListUI$LoadState {
    /**
     * STATE_LOADING is the initial state; STATE_SUCCESS and NONE show the same views.
     */
    STATE_LOADING, STATE_ERROR, STATE_EMPTY, STATE_SUCCESS, NONE;
}
