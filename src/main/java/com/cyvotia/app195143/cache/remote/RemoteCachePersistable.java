/*
 * Base for cache items fetched from a remote URL and kept as a file named by the URL's MD5 hex
 * digest. The URL serves as both the cache key and the key. Status, URL and last provider load
 * time round-trip through a string map for the store file. load asks the subclass for a local
 * status and goes to the provider only when connected and only if that status calls for it. Load
 * attempts are counted for QueuedCache's attempt limit.
 */
package com.cyvotia.app195143.cache.remote;

import android.content.Context;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.cache.load.Loadable;
import com.cyvotia.app195143.cache.store.AndroidCachePersistable;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.component.ConnectionState;
import com.cyvotia.app195143.loader.Keyed;
import com.cyvotia.app195143.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A RemoteCachePersistable is a Cacheable object which is loaded from a remote location (i.e. a URL) and stored locally.
 * 
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, Keyed{
	protected String url;
	private int status = 17895697;
	private int attempts = 0;
	private long lastLoadTime = -1L;
	
	public RemoteCachePersistable(){
		super();
	}
	
	
	@Override
	public final Comparable getCacheKey() {
		return url;
	}
	
	@Override
	public final String getKey(){
		return url;
	}
	
	public final void setUrl(String url){
		this.url = url;
	};
	
	@Override
	public final int getStatus(){
		return this.status;
	}
	
	@Override
	public final void setStatus(int status){
		this.status = status;
	}
	
	@Override
	public final String getFileName() {
		return Md5Utils.md5Hex(this.url);
	}

	@Override
	public final void loadFromMap(Map map) {
		// Expects all three keys as strings written by toMap; a missing or non-numeric value makes
		// parseInt or parseLong throw.
		this.status = Integer.parseInt((String) map.get("result"));
		this.lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
		this.url = (String) map.get("url");
	}

	
	@Override
	public final Map toMap() {
		Map<String,String> m = new HashMap<String,String>();
		m.put("result",String.valueOf(this.status));
		m.put("url",this.url);
		m.put("lastTimeLoadedFromProvider",String.valueOf(this.lastLoadTime));
		
		return m;
	}
	
	@Override
	public final int load(Context context, ResultCallback callback){
		// When the local status bits under mask 0x11000000 equal 268435456, the load goes to the
		// provider; the load time is recorded only when the result's bits under the same mask
		// equal 16777216.
		int localStatus = getLocalStatus(context);
		int status;
		
		/*load remote file*/
		if ((localStatus & 0x11000000) == 268435456) {
			status = loadIfConnected(context, callback);
            // Remember when the provider load succeeded
            if ((status & 0x11000000) == 16777216) {
                this.lastLoadTime = System.currentTimeMillis();
            }
		}else{
			// A local status of exactly 256 triggers a provider reload; if that reload fails the
			// success test, the local status of 256 is returned instead of the provider's result.
			if(localStatus == 256){
				AnalyticsComponent.getLogger().info(this.url+" has expired, force load from provider...");
				status = loadIfConnected(context, callback);
	            if ((status & 0x11000000) == 16777216) {
	                this.lastLoadTime = System.currentTimeMillis();
	                return status;
	            }
			}
			// Otherwise the local status is reported
			status = localStatus;
		}
		
		return status;
	}
	
	private int loadIfConnected(Context context, ResultCallback callback){
		if(ServiceManager.getInstance().getConnectivityComponent().getState().equals(ConnectionState.CONNECTED)){
			return loadFromProvider(context, callback);
		}
		return 268439824;
	}
	

	/**
	 * Since this object's data is store remotely, there is no need read fields from the disk.
	 * Once an object instance is created, all necessary data will be known.
	 */
	@Override
	public final boolean readFields(Context context) {
		return true;
	}
	
	@Override
	public final int getAttempts() {
		return this.attempts;
	}
	
	@Override
	public final void incrementAttempts() {
		this.attempts++;
	}
	
	protected abstract int loadFromProvider(Context context, ResultCallback callback);
	
	protected abstract int getLocalStatus(Context context);
}
