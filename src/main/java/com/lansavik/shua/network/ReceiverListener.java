/*
 * Empty interface used only as the type of DynamicReceiver's listener field.
 */
package com.lansavik.shua.network;

public abstract interface ReceiverListener {
}
