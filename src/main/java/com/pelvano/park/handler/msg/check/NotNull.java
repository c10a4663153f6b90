/*
 * Runtime-retained marker that CheckBaseBean.isValid reads to reject a public field holding null.
 */
package com.pelvano.park.handler.msg.check;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {
}
