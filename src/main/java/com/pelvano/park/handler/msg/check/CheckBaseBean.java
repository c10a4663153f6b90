/*
 * Validates a bean by reflection: isValid walks the fields declared on the runtime class, skips
 * static, final and non-public ones, and rejects the object when a NotNull field is null or a
 * NotZero numeric field equals zero. Subclasses only need public fields carrying these
 * annotations; no setup or call order is required.
 */
package com.pelvano.park.handler.msg.check;

import com.pelvano.park.constant.RuntimeFlags;
import com.pelvano.park.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CheckBaseBean {
    final String TAG = "CheckBaseBean";

    /**
     * 判断各个成员变量是否有效,先只做基本判断
     */
    public boolean isValid() {
        try {
            // getDeclaredFields covers only the concrete class, so annotated fields inherited from
            // a parent bean are not checked.
            Field[] fields = this.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field fd = fields[i];
                fd.setAccessible(true);
                if (Modifier.isStatic(fd.getModifiers()) || Modifier.isFinal(fd.getModifiers())) {
                    continue;
                }
                if (!Modifier.isPublic(fd.getModifiers())) {
                    continue;
                }
                // A field carrying both annotations is judged only by NotNull, because the NotZero
                // test sits in the else branch.
                if (fd.isAnnotationPresent(NotNull.class)) {
                    if (fd.get(this) == null) {
                        if (RuntimeFlags.forceUpdating) {
                            Logger.error(TAG, String.format("数据校验出错, [%s.%s=%s]", this.getClass().getName(), fd.getName(), fd.get(this)));
                        }
                        return false;
                    }
                } else if (fd.isAnnotationPresent(NotZero.class)) {
                    // Primitive fields come back boxed from get, so an int field is tested as
                    // Integer; values of other types, such as Byte, pass without a zero test.
                    if (fd.get(this) instanceof Short || fd.get(this) instanceof Integer || fd.get(this) instanceof Long || fd.get(this) instanceof Float || fd.get(this) instanceof Double) {
                        if (((Number) fd.get(this)).doubleValue() == 0) {
                            if (RuntimeFlags.forceUpdating) {
                                Logger.error(TAG, String.format("数据校验出错, [%s.%s=%s]", this.getClass().getName(), fd.getName(), fd.get(this)));
                            }

                            return false;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // When reflection throws, the trace is printed and the method falls through to return
            // true.
            e.printStackTrace();
        }
        return true;
    }
}
