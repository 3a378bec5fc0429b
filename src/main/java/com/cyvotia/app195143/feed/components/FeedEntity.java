package com.cyvotia.app195143.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links an entity to a feed; the columns are feed_id and entity_id (the entity's URL).
 */
@DatabaseTable(tableName = "FeedEntity")
public class FeedEntity {

	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Only the feed's id is stored in this column.
	 */
	@DatabaseField(foreign = true)
	private Feed feed;
	/**
	 * Only the entity's URL, its id, is stored in this column.
	 */
	@DatabaseField(foreign = true)
	private Entity entity;

	/**
	 * Needed by ORMLite to build rows.
	 */
	public FeedEntity() {
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}
}
