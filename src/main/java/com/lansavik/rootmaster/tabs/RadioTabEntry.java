/*
 * Mutable record of one RadioTabSwitcher tab. This constructor leaves fragmentClass and arguments
 * null, so the given fragment is what gets shown.
 */
package com.lansavik.rootmaster.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class RadioTabEntry {
    final String tag;
    final Class<?> fragmentClass;
    final Bundle arguments;
    Fragment fragment;
    boolean added = false;
    
    RadioTabEntry(String tag, Fragment fg) {
        this.tag = tag;
        fragment = fg;
        arguments = null;
        fragmentClass = null;
    }
}
