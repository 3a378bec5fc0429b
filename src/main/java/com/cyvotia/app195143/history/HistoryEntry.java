package com.cyvotia.app195143.history;

/**
 * Equality and hashing use only the url, so two entries for the same url with different sections
 * or view ids compare equal.
 */
public final class HistoryEntry {
    public  String section;
    public  int viewId;
    public  String url;

    public HistoryEntry() {
        super();
    }

    @Override
	public final boolean equals(Object o) {
        boolean result = false;
        if(this == o) {
            result = true;
        }
        else if(o == null) {
        }
        else if(this.getClass() != o.getClass()) {
        }
        else {
            HistoryEntry other = (HistoryEntry)o;
            // Two entries with null urls are equal.
            if(this.url == null) {
                if(other.url != null) {
                }
                else {
                    result = true;
                }

                return result;
            }

            if(!this.url.equals(other.url)) {
            }
            else {
                result = true;
            }
        }

        return result;
    }

    @Override
	public final int hashCode() {
        int hash = 0;
        if(this.url != null) {
            hash = this.url.hashCode();
        }

        // A null url hashes to 31, keeping hashCode consistent with equals.
        return hash + 31;
    }
}
