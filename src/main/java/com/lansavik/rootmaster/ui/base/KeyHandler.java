package com.lansavik.rootmaster.ui.base;

/**
 * 因为在Activity和Fragment中，都需要处理onKeyDown事件，故将onKeyDown中的处理封装到一起
 */
public interface KeyHandler {
    /**
     * 处理按键事件，如果这里返回true，表示已经处理了请求
     * 
     * @param keyCode
     *            事件码
     * @return 是否处理了后续事件的处理
     */
    boolean onKey(int keyCode);
}
