/*
 * Holds three public static int arrays of fixed identifier constants; the class itself has no
 * behavior.
 */
package com.lansavik.rootmaster;

public final class AttrIds {
    public static final int[] androidAttrs = {
        16843033, 16843087, 16843088, 2130771969, 2130771970,
    };
    public static final int[] extraAttrs = {
        2130771968,
    };
    public static final int[] customAttrs = {
        2130771971, 2130771972, 2130771973, 2130771974,
    };

}
