/*
 * Holds a file id with its update time, exposed both as public fields and through getter and
 * setter pairs.
 */
package com.pelvano.park.bean;

public class Pictures {

    public String file_id;

    public long update_time;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
