package com.cyvotia.app195143.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * A feed, keyed by its URL; the entries are filled by the parser or read from the database and
 * are not a column.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	/**
	 * The row id is generated; the URL is an ordinary column.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String url;
	@DatabaseField
	private String title;
	@DatabaseField
	private String baseUrl;
	@DatabaseField
	private Date lastUpdated;

	/**
	 * Not annotated, so it is never stored with the feed.
	 */
	private List entries;

	public Feed() {
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public List getEntries() {
		return entries;
	}

	public void setEntries(List entries) {
		this.entries = entries;
	}

	/**
	 * The entry with the given URL, or null.
	 */
	public Entity findByUrl(String url) {
		if (entries != null) {
			// The list is raw; an element that is not an Entity throws ClassCastException.
			for (Object obj : entries) {
				Entity entity = (Entity) obj;
				// The url argument must not be null. Entries without a URL never match.
				if (url.equals(entity.getUrl())) {
					return entity;
				}
			}
		}
		return null;
	}
}
