/*
 * Empty interface in the tabs package that declares no methods.
 */
package com.lansavik.rootmaster.tabs;

public interface RadioTabListener {
}
