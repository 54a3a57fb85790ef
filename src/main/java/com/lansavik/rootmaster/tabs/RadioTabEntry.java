package com.lansavik.rootmaster.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class RadioTabEntry {
    final String tag;
    final Class<?> fragmentClass;
    final Bundle arguments;
    Fragment fragment;
    boolean added = false;
    
    RadioTabEntry(String _tag, Fragment fg) {
        tag = _tag;
        fragment = fg;
        arguments = null;
        fragmentClass = null;
    }
}
