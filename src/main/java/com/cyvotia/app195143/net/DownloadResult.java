/*
 * Carries open's outcome: stream, contentLength (-1 when unknown) and status code.
 */
package com.cyvotia.app195143.net;

import java.io.InputStream;

public final class DownloadResult {
    public InputStream stream;
    public long contentLength = -1;
    public int status;
}
