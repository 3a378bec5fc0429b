/*
 * Accepts regular files whose names start with "session_", the prefix Session uses for its default
 * file names.
 */
package com.cyvotia.app195143.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("session_");
    }
}
