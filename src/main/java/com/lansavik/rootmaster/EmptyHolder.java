/*
 * Declares a public final class with no members or behavior.
 */
package com.lansavik.rootmaster;

public final class EmptyHolder {
}
