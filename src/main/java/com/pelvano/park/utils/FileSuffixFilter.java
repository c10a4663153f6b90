/*
 * Accepts names ending in the owner's fileSuffix, read on each call, so later suffix changes
 * apply.
 */
package com.pelvano.park.utils;

import java.io.File;
import java.io.FilenameFilter;

class FileSuffixFilter implements FilenameFilter {

    final FileLogger owner;

    FileSuffixFilter(FileLogger owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(owner.fileSuffix);
    }
}
