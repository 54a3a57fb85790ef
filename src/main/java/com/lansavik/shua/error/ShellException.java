/*
 * Checked exception for shell failures, optionally wrapping the underlying cause.
 */
package com.lansavik.shua.error;

public final class ShellException extends Exception {
    public ShellException() {
        super();
    }

    public ShellException(Throwable e) {
        super(e);
    }
}
