package com.pelvano.park.handler.msg.check;

/**
 * Marks a public field that CheckBaseBean.isValid rejects when it is null.
 */
public @interface NotNull {
}
