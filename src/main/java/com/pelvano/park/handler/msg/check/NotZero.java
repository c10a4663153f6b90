package com.pelvano.park.handler.msg.check;

/**
 * Marks a public numeric field that isValid rejects when it equals zero.
 */
public @interface NotZero {
}
