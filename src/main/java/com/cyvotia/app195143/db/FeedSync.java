package com.cyvotia.app195143.db;

import com.cyvotia.app195143.callback.ProgressListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for syncing a remote batch with stored items; subclasses supply lookup, listing,
 * insert and update.
 */
public abstract class FeedSync {
	/**
	 * Compares a batch of remote items with the locally stored ones:
	 * provided items whose identifiers are not stored yet are inserted,
	 * stored items that were not provided are handed to updateItems.
	 * 
	 * usage: extend FeedSync implementing the 4 abstract methods
	 * call synchronize with your remote batch of items
	 */
	public final SyncResult synchronize(final Collection items, final ProgressListener progressListener) {
		
		final SyncResult result = new SyncResult();
		
		// Holds identifiers, not items, so the identifier of each item is checked against it
		// below.
		final Collection existingFromRemote = lookupExisting(items);
		final Collection allExisting = getStoredItems();
        if (allExisting != null && existingFromRemote != null) {
		    // After this, allExisting holds only the stored entries that were not provided.
		    allExisting.removeAll(existingFromRemote);
		}
		
		// calculate a ceiling number for progress calculation
		final int storedItems = allExisting.size();
		// Progress is computed against this total; for example 3 of 5 reads 60%.
		final int totalItemsEstimate = storedItems + items.size();
		
		final List toInsert = new LinkedList();
		final List toRemove = new LinkedList();
		
		// check which provided items do exist in the db
		if (existingFromRemote != null && existingFromRemote.size() > 0) {
		    for (final Iterator i = items.iterator(); i.hasNext();)
		    {
		    	final Identifiable item = (Identifiable) i.next();
		    	final Object currentId = item.getIdentifier();
		    	if (! existingFromRemote.contains(currentId))
		    	{
		    	    toInsert.add(item);
		    	}
		    	
		    	// Removing each identifier as it is seen means a later duplicate item with the
		    	// same identifier is inserted.
		    	existingFromRemote.remove(currentId);
		    	result.processed++;
				reportProgress(result, progressListener, totalItemsEstimate);
		  	}
		    
		    // remove always the rest of ids that already exist and don't need update
		    existingFromRemote.clear();			
		} else {
		    // none of the provided items exist locally, all of them are new
		    for (final Iterator i = items.iterator(); i.hasNext();)
		    {
		        toInsert.add(i.next());
		        result.processed++;
				reportProgress(result, progressListener, totalItemsEstimate);
		    }
		}
		
		// Stored items that were not provided are handed to updateItems, and that count is
		// recorded as deleted.
		if (allExisting.size() > 0) {
		    // all the rest of stored ids should be removed, as they were not provided
		    for (final Iterator i = allExisting.iterator(); i.hasNext();)
		    {
		        toRemove.add(i.next());
		        result.processed++;
				reportProgress(result, progressListener, totalItemsEstimate);
		    }
		}
		
		// only call the implementation for non-empty batches
		if (toInsert.size() > 0) {
		    result.added = insertItems(toInsert);
		}
		
		if (toRemove.size() > 0) {
            result.deleted = updateItems(toRemove);
		}
		
		return result;
	}

	private static void reportProgress(final SyncResult result, final ProgressListener progressListener, final int totalItems) {
		if (progressListener != null) {
			// A total of zero gives no call, because the loops that report never run when there
			// are no items.
			float progress = (float)result.processed / totalItems * 100;
			progressListener.onProgress("Updating..." + String.valueOf(Math.round(progress)) + "%");
		}
	}
	
	/**
	 * Returns the identifiers of the given items that already exist locally.
	 */
	public abstract Collection lookupExisting(Collection items);
	
	public abstract Collection getStoredItems();
	
	public abstract int insertItems(Collection items);
	
	public abstract int updateItems(Collection items);
}
