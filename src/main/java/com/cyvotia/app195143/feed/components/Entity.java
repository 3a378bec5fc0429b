/*
 * Holds one feed entry as an ORMLite row of the Entity table, filled by the feed parser; url is
 * both the primary key and the identifier, so entries sharing a URL map to one row.
 */
package com.cyvotia.app195143.feed.components;

import com.cyvotia.app195143.db.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, keyed by its URL. Status 1 marks an entry gone from its feed.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

	/**
	 * Not generated: the parser always supplies a URL, falling back to the feed URL and the item's
	 * position.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private int status;
	/**
	 * Null when the feed gave no date or none of the parser's patterns matched.
	 */
	@DatabaseField
	private Date pubdate;
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private Date dateModified;
	@DatabaseField
	private String title;
	/**
	 * Plain text, with tags stripped and whitespace collapsed.
	 */
	@DatabaseField
	private String summary;
	@DatabaseField
	private String content;
	/**
	 * May be null; the URL is then taken from guid, id, rdf:about or the position.
	 */
	@DatabaseField
	private String link;
	@DatabaseField
	private String authorName;
	@DatabaseField
	private String imageUrl;
	/**
	 * Holds the image URL when the entry has no media thumbnail.
	 */
	@DatabaseField
	private String thumbnailUrl;
	@DatabaseField
	private String playableAudioUrl;
	@DatabaseField
	private String playableVideoUrl;
	/**
	 * Coordinates are stored as the feed's text, not as numbers.
	 */
	@DatabaseField
	private String geoPointLat;
	@DatabaseField
	private String geoPointLong;

	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	public Entity() {
	}

	@Override
	public Object getIdentifier() {
		// Same value as the id column.
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getPubdate() {
		return pubdate;
	}

	public void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * The entry's HTML; the parser never leaves it null.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public String getGeoPointLat() {
		return geoPointLat;
	}

	public void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public String getGeoPointLong() {
		return geoPointLong;
	}

	public void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}
}
