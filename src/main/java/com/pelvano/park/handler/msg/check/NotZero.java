/*
 * Runtime-retained marker that makes CheckBaseBean.isValid reject numeric fields equal to zero.
 */
package com.pelvano.park.handler.msg.check;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NotZero {
}
