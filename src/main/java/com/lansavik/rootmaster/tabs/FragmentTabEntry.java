/*
 * Mutable record of one FragmentSwitcher tab: its tag, its fragment and whether it has been added
 * to the manager. This constructor leaves fragmentClass and arguments null, so the fragment passed
 * in is what selectTab shows.
 */
package com.lansavik.rootmaster.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class FragmentTabEntry {
    final String tag;
    final Class<?> fragmentClass;
    final Bundle arguments;
    Fragment fragment;
    boolean added = false;
    
    FragmentTabEntry(String tag, Fragment fg) {
        this.tag = tag;
        fragment = fg;
        arguments = null;
        fragmentClass = null;
    }
}
