package com.cyvotia.app195143.feed;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.cache.ErrorMessages;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.image.cache.ImageCacheRef;
import com.cyvotia.app195143.ui.ViewHolder;
import com.cyvotia.app195143.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The list adapter used to display entities (ListItem) from feeds.
 */
public abstract class FeedAdapter extends BaseAdapter {

  // this is the list of entites, it is supplied from outside
	private List entities;
	private ResultCallback imageListener;
	private LayoutInflater inflater;
	private boolean idle = true;
	private boolean paused = false;
	private Feed feed;
	private String feedUrl;

	private Set requestedUrls = null;
  protected Context context;

	/**
	 * create us a new object
	 * @param context
	 */
	public FeedAdapter(Context context, ResultCallback imageListener) {
		// Built from the construction context and reused to inflate every new row.
		inflater = LayoutInflater.from(context);
		this.imageListener = imageListener;
		// Remembers image URLs already requested, so repeated binds of the same row do not send
		// duplicate cache requests.
		requestedUrls = new TreeSet<String>();
        this.context = context;
	}

	/** get entities */
	public final List getEntities() {
		return entities;
	}

	/** set the entities */
	public final void setEntities(List newEntities) {
		this.entities = newEntities;
	}

	/** get number of entities */
	@Override
	public int getCount() {
		// A null list reads as empty; getView does not check it and relies on getCount being 0.
		return entities == null ? 0 : entities.size();
	}

	/** Standard "get single item" call back */
	@Override
	public Object getItem(int position) {
		// The ID of an item is its list position, so IDs change whenever the list is reordered.
		return entities == null ? null : entities.get(position);
	}

	/** the id of an item is its position in the list (not from the data-base...)  */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public final void reset() {
		AnalyticsComponent.getLogger().info("Adapter reset");
		if (requestedUrls != null) {
			// Clearing allows every image to be requested again on the next bind.
			requestedUrls.clear();
		}
	}

  /**
   * Get a View that displays the data a given Entity.
   * @param position   Position in the ListItems array.
   * @param convertView The recycled view object for quickness.
   * @param parent The parent of all this.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById().
    // Here we are finding each view only once at creation time.

    ViewHolder holder;
    // grab the current entity-object
    Entity entity = (Entity) entities.get(position);
    // A new row is built and bound only when there is no recycled view; otherwise the holder comes
    // from the tag.
    if (convertView == null) {
      convertView = createRowView(inflater);

      holder = new ViewHolder();
      bindHolder(convertView, holder);
      holder.iconView = findIconView(convertView);
      holder.iconView.setVisibility(View.GONE); // by default, we hide the icon

      // associate the holder with the view for later lookup
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    //////////////////////////////////////////////////////
    //			get the details and bind...
    ////////////////////////////////////////////////////
    holder.entity = entity;
    try {
      // A failing subclass bind is reported and the row is still returned, so one bad entity does
      // not break the list.
      bindEntity(holder, entity);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }

    //////////////////////////////////////////////////////
    //			ready the icon
    ////////////////////////////////////////////////////

    String imageUrl = entity.getThumbnailUrl();
    // The thumbnail is preferred, falling back to the full image URL.
    if (StringUtils.isNullString(imageUrl)) {
      imageUrl = entity.getImageUrl();
    }

    if (!StringUtils.isNullString(imageUrl)) {
      AnalyticsComponent.getLogger().debug("Feed entry has image [" + imageUrl + "]");

      ImageCacheRef imageRef = (ImageCacheRef) ServiceManager.getInstance().getImageCacheComponent().getImageCache().get(imageUrl);

      // by default, we start NOT displaying an image...

      boolean imageInCache = false;

      if (imageRef != null && imageRef.getDrawable() != null) {
        if (!imageRef.getDrawable().isBitmapRecycled()) {
          imageInCache = true;
        } else {
          // A stale drawable is dropped from the requested set so that the request code below can
          // fetch it again.
          requestedUrls.remove(imageUrl);
        }
      }

      if (imageInCache) {
        Point dim = imageRef.getDimensions();
        // For example, a 40x50 image sums to 90 and is hidden, while 60x50 sums to 110 and is
        // shown.
        int dimension_size = dim.x + dim.y;

        // only images whose width plus height is at least 100 are shown.
        if (dimension_size >= 100) {
          imageInCache = true;
        } else {
          imageInCache = false;
          AnalyticsComponent.getLogger().debug("image is too small [" + dimension_size + "], ");
        }
      }

      // clean up the old image on the view
      // and tell the image-view to be invisible for now
      holder.iconView.setImageBitmap(null);
      // Clears first, so a recycled row never shows the previous entity's image while the new one
      // loads.
      holder.iconView.setVisibility(View.GONE); // by default, there is no image ..

      if (imageInCache) {
        holder.iconView.setImageDrawable(imageRef.getDrawable());
        holder.iconView.setVisibility(View.VISIBLE);
      } else {
        // we don't have an image in the cache, let's ASK for one
        if (imageRef != null && !requestedUrls.contains(imageUrl)) {
          AnalyticsComponent.getLogger().debug("No image for [" + imageUrl + "], last result was [" + ErrorMessages.getMessage(imageRef.getStatus()) + "]. Requesting...");
          // store that we're requesting the image so we don't hammer it in here...
          requestedUrls.add(imageUrl);
          // the listener is passed with the request itself
          ServiceManager.getInstance().getImageCacheComponent().getImageCache().loadData(imageUrl, this.imageListener);
        } else {
          if (imageRef == null) {
            AnalyticsComponent.getLogger().error("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
          }
        }
      }
      // we don't have an image, hide the icon view
    } else {
      AnalyticsComponent.getLogger().debug("Feed entry has NO image");
      holder.iconView.setImageBitmap(null);
      holder.iconView.setVisibility(View.GONE);
    }
    return convertView;
  }

  public abstract View createRowView(LayoutInflater inflater);
  public abstract ImageView findIconView(View convertView);
  public abstract void bindHolder(View convertView, ViewHolder holder);
  public abstract void bindEntity(ViewHolder holder, Entity entity);

  /**
   * The idle and paused flags are guarded by the adapter lock; hasPendingUpdates reads paused
   * without it.
   */
  public final synchronized boolean isIdle() {
    return idle;
  }

  protected final synchronized void setIdle(boolean idle) {
    this.idle = idle;
  }

  public final synchronized void pauseUpdates() {
    paused = true;
  }

  public final synchronized void resumeUpdates() {
    paused = false;
  }

  public final boolean hasPendingUpdates() {
    return paused;
  }

  public final Feed getFeed() {
    return feed;
  }

  public final void setFeed(Feed feed) {
    this.feed = feed;
  }

  public final String getFeedUrl() {
    return feedUrl;
  }

  public final void setFeedUrl(String feedUrl) {
    this.feedUrl = feedUrl;
  }
}
