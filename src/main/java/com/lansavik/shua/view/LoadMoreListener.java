/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.lansavik.shua.view;

public interface LoadMoreListener {
}
