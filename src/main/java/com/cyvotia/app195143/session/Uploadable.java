/*
 * Single-method contract for an upload that reports success as a boolean and may throw
 * IOException.
 */
package com.cyvotia.app195143.session;

import java.io.IOException;

public interface Uploadable {
    public boolean upload() throws IOException;
}
