/*
 * Orders Image objects by last change time, newest first, for use as a raw Comparator. Passing
 * anything that is not an Image fails with ClassCastException.
 */
package com.fennorix.psdapp.common.util;

import com.fennorix.psdapp.cbusiness.bean.Image;

import java.util.Comparator;

public class FileComparator implements Comparator {
    @Override
    public int compare(Object object, Object object2) {
        Image file1 = (Image) object;
        Image file2 = (Image) object2;
        return compareByModifiedTime(file1, file2);
    }


    /**
     * Sorts larger getLastChanegTime first; equal times return 0.
     */
    public int compareByModifiedTime(Image f1, Image f2) {
        // A positive result puts f1 after f2: with times 100 and 200, f1 at 100 gets 1 and follows
        // the newer image.
        if (f1.getLastChanegTime() < f2.getLastChanegTime()) {
            return 1;
        } else if (f1.getLastChanegTime() > f2.getLastChanegTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
