package com.cyvotia.app195143.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// keeps skipping until the requested count is reached or the stream skips nothing
public final class SkippingInputStream extends FilterInputStream {
	public SkippingInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final long skip(long n) throws IOException {
		long r = 0;
		// Loops because a single underlying skip may move fewer bytes than asked; a zero skip ends
		// the loop so it cannot spin forever.
		while (r < n) {
			long k = this.in.skip(n - r);
			if (k == 0) {
				break;
			}
			r += k;
		}
		return r;
	}
}
