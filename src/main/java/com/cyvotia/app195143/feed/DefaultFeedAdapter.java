/*
 * Binds feed rows for the list. When FeedAdapter.getView has no recycled view, it inflates a
 * feed_entry row through createRowView, caches the row's child views into a ViewHolder via
 * bindHolder and findIconView, then calls bindEntity every time the row is shown. Text colours
 * come from the theme of the AppConfig held by ServiceManager. The thumbnail image is loaded and
 * shown by FeedAdapter, not here.
 */
package com.cyvotia.app195143.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.image.callback.ImageCallbackAdapter;
import com.cyvotia.app195143.ui.ViewHolder;
import com.cyvotia.app195143.util.DateFormats;
import com.cyvotia.app195143.util.StringUtils;

public final class DefaultFeedAdapter extends FeedAdapter {

  public DefaultFeedAdapter(Context context, ImageCallbackAdapter imageListener) {
    super(context, imageListener);
  }

  @Override
  public View createRowView(LayoutInflater inflater) {
    // Inflated with no parent, so no parent layout parameters are applied; getView calls this only
    // when it has no recycled row.
    return inflater.inflate(R.layout.feed_entry, null);
  }

  /**
   * Runs once per newly created row; the views cached here are reused by bindEntity for every
   * entity later bound to that recycled row.
   */
  @Override
  public void bindHolder(View convertView, ViewHolder holder) {
    holder.rowView = (ViewGroup) convertView.findViewById(R.id.list_row);

    holder.titleView = (TextView) convertView.findViewById(R.id.entryTitle);
    holder.descriptionView = (TextView) convertView.findViewById(R.id.entryDescription);
    holder.authorView = (TextView) convertView.findViewById(R.id.authorName);
    holder.dateView = (TextView) convertView.findViewById(R.id.pubDate);

    // grab the views for the media icons, so they
    // are accessible from within bindEntity
    holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
    holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
    holder.videoIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);

    holder.descriptionView.setTextColor(ServiceManager.getInstance().getConfigComponent().getConfig().getTheme().getRowDescColor());
    holder.titleView.setTextColor(ServiceManager.getInstance().getConfigComponent().getConfig().getTheme().getRowTitleColor());
    // The date colour is a fixed resource, unlike the theme-driven title and description colours.
    holder.dateView.setTextColor(context.getResources().getColor(R.color.lightgray));
  }

  @Override
  public void bindEntity(ViewHolder holder, Entity entity) {
    String entrySound = entity.getPlayableAudioUrl();
    String entryVideo = entity.getPlayableVideoUrl();
    String latitude = entity.getGeoPointLat();

    // Config is read again on every bind, so the colours set below follow the current theme rather
    // than the one seen in bindHolder.
    AppConfig config = ServiceManager.getInstance().getConfigComponent().getConfig();

    // show/hide the media-icons...
    if (holder.videoIcon != null) {
      // Each icon is set explicitly to VISIBLE or GONE because rows are recycled; without the GONE
      // branch, a previous entity's icon would stay on an entity without that media.
      if (!StringUtils.isNullString(entryVideo)) {
        holder.videoIcon.setVisibility(View.VISIBLE);
      } else {
        holder.videoIcon.setVisibility(View.GONE);
      }
    }
    if (holder.audioIcon != null) {
      if (!StringUtils.isNullString(entrySound)) {
        holder.audioIcon.setVisibility(View.VISIBLE);
      } else {
        holder.audioIcon.setVisibility(View.GONE);
      }
    }
    if (holder.geoIcon != null) {
      // Only the latitude decides whether the geo icon shows.
      if (!StringUtils.isNullString(latitude)) {
        holder.geoIcon.setVisibility(View.VISIBLE);
      } else {
        holder.geoIcon.setVisibility(View.GONE);
      }
    }
    // The null checks let a layout leave out any of these views without failing the bind.
    if (holder.titleView != null) {
      holder.titleView.setText(entity.getTitle());
      holder.titleView.setTextColor(config.getTheme().getRowTitleColor());
    }
    if (holder.descriptionView != null) {
      holder.descriptionView.setText(entity.getSummary());
      holder.descriptionView.setTextColor(config.getTheme().getRowDescColor());
    }
    if (holder.authorView != null) {
      // The author view shows only when StringUtils.isNullString rejects the name; otherwise it
      // collapses with GONE.
      if (!StringUtils.isNullString(entity.getAuthorName())) {
        holder.authorView.setVisibility(View.VISIBLE);
        holder.authorView.setTextColor(config.getTheme().getRowTitleColor());
        holder.authorView.setText(entity.getAuthorName());
      } else {
        holder.authorView.setVisibility(View.GONE);
      }
    }
    if (holder.dateView != null) {
      if (entity.getPubdate() != null) {
        holder.dateView.setVisibility(View.VISIBLE);
        // A null pubdate hides the date view, so a recycled row never shows the previous entity's
        // date.
        holder.dateView.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
      } else {
        holder.dateView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public ImageView findIconView(View convertView) {
    // getView calls setVisibility on this view right after creating the row, so feed_entry must
    // contain entryIcon or row creation fails.
    return (ImageView) convertView.findViewById(R.id.entryIcon);
  }
}
