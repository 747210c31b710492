/*
 * Trims a stack trace to the frames whose class name starts with one of the listed package
 * prefixes, then prints it.
 */
package com.torritor.auto.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Utils {
    public static final String[] PRINT_PACKAGE_NAME = new String[]{"com.torritor", "com.ywan", "com.yuewan"};


    public static void main(String[] args) {
        simplePrint(new Throwable("test"));
    }

    public static void simplePrint(Throwable e) {
        try {
            // setStackTrace changes e itself, so the trimmed trace stays on the throwable after
            // printing.
            e.setStackTrace(simpleStackTrace(e.getStackTrace()));
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static StackTraceElement[] simpleStackTrace(StackTraceElement[] stackTrace) throws Exception {
        List<StackTraceElement> list = new ArrayList<>(Arrays.asList(stackTrace));
        Iterator<StackTraceElement> iterator = list.iterator();
        nextElement:
        while (iterator.hasNext()) {
            String className = iterator.next().getClassName();
            for (String packageName : PRINT_PACKAGE_NAME) {
                // A frame that matches any prefix is kept by jumping to the next element; one that
                // matches none is removed, so a trace with no matching frames comes back empty.
                if (className.startsWith(packageName)) continue nextElement;
            }
            iterator.remove();
        }
        return list.toArray(new StackTraceElement[0]);
    }
}
