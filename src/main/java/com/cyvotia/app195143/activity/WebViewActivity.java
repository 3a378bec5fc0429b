/*
 * Shows one feed entry. onCreate looks the entry up in the feed store and then either hands off to
 * another activity with request code 9000, or builds an HTML page and loads it into the WebView.
 * The hand-off happens for a YouTube watch link, or for a map when the entry has a location but no
 * content, and onActivityResult answers it by finishing. When the entry has playable audio,
 * setupAudioPlayer wires an AudioServiceClient to listeners that share audioPlayer, audioVisible,
 * seekingAudio and audioSeekBar, and progress arrives through handleMessage. A missing feed or
 * entry, or any exception in onCreate, leads to MainActivity.
 */
package com.cyvotia.app195143.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.actionbar.ActionBarHelper;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.config.Section;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.FeedUtils;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.web.IntentUtils;
import com.cyvotia.app195143.web.LinkInterceptingClient;
import com.cyvotia.app195143.media.audio.AudioServiceClient;
import com.cyvotia.app195143.util.DateFormats;
import com.cyvotia.app195143.util.DialogUtils;
import com.cyvotia.app195143.util.StreamUtils;
import com.cyvotia.app195143.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

	/**
	 * Taken from the "url" extra; it is also the key used to find this feed's Section among the
	 * config modules.
	 */
	private String feedUrl;
	private String entryUrl;
	private WebView webView;
	private IntentUtils linkHandler;
	private final FeedUtils feedUtils = new FeedUtils();
	/**
	 * Null until it is found in the store; the options menu checks for that.
	 */
	Entity entry;
	/**
	 * Set only when ads are enabled; AdLoadedCallback adds it to the container, and onDestroy
	 * detaches it.
	 */
	View adView;
	/**
	 * Created only by setupAudioPlayer, so it stays null for entries without playable audio.
	 * hideAudioPlayer and the click listeners reach it only while audioVisible is true, and
	 * onDestroy checks it for null.
	 */
	AudioServiceClient audioPlayer;
	/**
	 * True from the connect until hideAudioPlayer; the click and seek-bar listeners ignore input
	 * while it is false.
	 */
	boolean audioVisible = false;
	/**
	 * True during a seek-bar drag; AudioPlaybackCallback drops progress updates meanwhile.
	 */
	boolean seekingAudio = false;
	/**
	 * Stays null when there is no audio, which is why handleMessage checks it.
	 */
	SeekBar audioSeekBar = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// A missing extras bundle throws here, and the outer catch then leads to MainActivity.
			feedUrl = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");

			// The services and the database start before any store or config lookup below.
			ServiceManager.getInstance().start(this);
			ServiceManager.getInstance().getDatabaseComponent().start(this);

			setContentView(ActionBarHelper.createActionBar(this, R.layout.feed_web_view, entryUrl));

			webView = (WebView) findViewById(R.id.feed_entry_webview);

			linkHandler = new IntentUtils();
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);

			AnalyticsComponent.getLogger().debug("Loading entry for URL " + entryUrl);
			if (feedUrl != null) {
				// Load the feed
				Feed feed = ServiceManager.getInstance().getFeedComponent().getFeedStore().getFeed(feedUrl);

				// Load the entry
				entry = ServiceManager.getInstance().getFeedComponent().getFeedStore().getEntity(feed.getUrl(), entryUrl);

				if (entry != null) {
					// Cleared by whichever hand-off fires first; each later step runs only while
					// it is still true.
					boolean proceed = true;

					// Check to see if this is a video share
					if (!StringUtils.isNullString(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
						Intent intent = IntentUtils.buildViewIntent(this, entry.getLink());
						if (intent != null) {
							// Request code 9000 makes onActivityResult finish this activity once
							// the viewer returns.
							startActivityForResult(intent, 9000);
						}
						// Cleared even when no intent could be built, so no page is loaded in that
						// case.
						proceed = false;
					}

					if (proceed) {
						if (!StringUtils.isNullString(entry.getGeoPointLat())) {
							// The map replaces the entry only when there is no content; with
							// content, a showmap button is added to the header instead.
							if (StringUtils.isNullString(entry.getContent())) {
								// There's no content, let's show the map instead of the entry.
								Intent intent = new Intent(this, MapViewActivity.class);
								intent.putExtra("lat", entry.getGeoPointLat());
								intent.putExtra("long", entry.getGeoPointLong());
								intent.putExtra("caption", entry.getTitle());
								startActivityForResult(intent, 9000);
								proceed = false;
							}
						}
					}

					if (proceed) {
						// The player is set up here, ahead of the page; the audio button added
						// below appears under the same condition.
						if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
							// Setup the audio player
							setupAudioPlayer(entryUrl);
						}

						// Load the content into the webview
						StringBuilder headerBuilder = new StringBuilder();
						headerBuilder.append("<style>");
						// All three header styles take the theme's row-title colour and differ
						// only in size: 16, 12 and 10 pt.
						headerBuilder.append("#cyvotia-header-title {font-size:16pt;color:");
						headerBuilder.append(ServiceManager.getInstance().getConfigComponent().getConfig().getTheme().getRowTitleCss());
						headerBuilder.append("}");

						headerBuilder.append("#cyvotia-header-author {font-size:12pt;color:");
						headerBuilder.append(ServiceManager.getInstance().getConfigComponent().getConfig().getTheme().getRowTitleCss());
						headerBuilder.append("}");

						headerBuilder.append("#cyvotia-header-date {font-size:10pt;color:");
						headerBuilder.append(ServiceManager.getInstance().getConfigComponent().getConfig().getTheme().getRowTitleCss());
						headerBuilder.append("}");
						headerBuilder.append("</style>");
						if (!StringUtils.isNullString(entry.getTitle())) {
							// Title and author are HTML-encoded, so any markup in them shows as
							// text; the date comes from a formatter and is not encoded.
							headerBuilder.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
						}

						if (!StringUtils.isNullString(entry.getAuthorName())) {
							headerBuilder.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
						}

						if (entry.getPubdate() != null) {
							headerBuilder.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
						}

						UrlClickHandler defaultHandler;
						VideoLinkClickHandler videoHandler;
						MapLinkClickHandler mapHandler;
						AudioPlayClickHandler audioHandler;

						if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
							// The media links use custom schemes instead of web URLs; clicks on
							// them reach the WebViewClient built below from the audio, video, map
							// and default handlers.
							headerBuilder.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
							headerBuilder.append(getString(R.string.button_audio));
							headerBuilder.append("</span></a>");
						}

						if (!StringUtils.isNullString(entry.getPlayableVideoUrl())) {
							headerBuilder.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
							headerBuilder.append(getString(R.string.button_video));
							headerBuilder.append("</span></a>");
						}

						if (!StringUtils.isNullString(entry.getGeoPointLat())) {
							headerBuilder.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
							headerBuilder.append(getString(R.string.button_map));
							headerBuilder.append("</span></a>");
						}

						// Get the contents of the entry with line breaks replaced by spaces
						String contents = entry.getContent() == null ? "" : entry.getContent().replaceAll("\n", " ");
						Spanned contentsSpannedforLinkify = Html.fromHtml(contents);
						// The spans are kept, so the rebuilt content keeps its images and formatting.
						SpannableString str = new SpannableString(contentsSpannedforLinkify);
						// addLinks returns true only when it added at least one link; otherwise
						// the original HTML string is kept and never goes through toHtml.
						boolean hasLinks = Linkify.addLinks(str, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
						if (hasLinks) {
							// Linkify drops the content's own links; they are put back before the rebuild.
							for (URLSpan link : contentsSpannedforLinkify.getSpans(0, contentsSpannedforLinkify.length(), URLSpan.class)) {
								// Each original link goes back at the same start and end it had in
								// the parsed copy.
								str.setSpan(link, contentsSpannedforLinkify.getSpanStart(link), contentsSpannedforLinkify.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							// The content is re-serialised to HTML only on this path.
							contents = Html.toHtml(str);
						}

						// The header goes in front of the content.
						contents = headerBuilder.append(contents).toString();

						// The page order is the stylesheet, then the section's CSS and JS
						// snippets, then the header and content.
						StringBuilder buf = new StringBuilder();


						// Load the stylesheet
						InputStream cssStream = null;
						try {
							// If main.css can't be opened or read, the error is reported and the
							// page loads without the stylesheet and without the link-intercepting
							// client, since both are set up in this try.
							cssStream = getAssets().open("main.css");
							String stylesheetData = StreamUtils.readString(cssStream);
							buf.append("<style>");
							buf.append(stylesheetData);
							buf.append("</style>");


							audioHandler = new AudioPlayClickHandler(this);
							videoHandler = new VideoLinkClickHandler(this, this, entry);
							mapHandler = new MapLinkClickHandler(this, this, entry);
							defaultHandler = new UrlClickHandler(this);

							// Setup the link handlers.
							LinkInterceptingClient client = new LinkInterceptingClient(audioHandler, videoHandler, mapHandler, defaultHandler);

							webView.setWebViewClient(client);
						} catch (IOException e) {
							ErrorReporter.report(e);
						} finally {
							// Closed in finally whether or not reading succeeded; a failure to
							// close is only reported.
							if (cssStream != null) {
								try {
									cssStream.close();
								} catch (IOException ex) {
									ErrorReporter.report(ex);
								}
							}
						}


						// Append the section's extra markup
						Section section = (Section) ServiceManager.getInstance().getConfigComponent().getConfig().getModules().get(feedUrl);
						// Null when the feed URL has no entry in the config modules, and then
						// nothing extra is appended.
						if (section != null) {
							// The snippets go in as raw markup, unescaped.
							if (!StringUtils.isEmpty(section.getCssSnippet())) {
								buf.append(section.getCssSnippet());
							}
							if (!StringUtils.isEmpty(section.getJsSnippet())) {
								buf.append(section.getJsSnippet());
							}
						}

						buf.append(contents);

						LinearLayout adContainer = (LinearLayout) findViewById(R.id.web_ad_marker);

						if (ServiceManager.getInstance().getAdsComponent().getAdsEnabled()) {
							// The ad view is created for the container and bound with
							// AdLoadedCallback, which adds the view and shows the container once
							// the ad loads.
							this.adView = ServiceManager.getInstance().getAdsComponent().createAdView(this, adContainer);
							AdLoadedCallback callback = new AdLoadedCallback(this, adContainer);
							ServiceManager.getInstance().getAdsComponent().bindAd(this.adView, callback);
						}
						
						// The feed's base URL lets relative links and images in the content
						// resolve.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), buf.toString(), "text/html", "utf-8", null);
					}
				} else {
					// Without the entry, go back to the main screen
					goToMainActivity();
				}
			} else {
				// Without a feed, go back to the main screen
				goToMainActivity();
			}

		} catch (Exception e) {
			// Any failure while building the page is reported, and the user is sent to
			// MainActivity.
			ErrorReporter.report(e);
			goToMainActivity();
		}		
	}
	
	@Override
	public void onBackPressed() {
		// When the "section" extra is empty by StringUtils.isEmpty, the user goes to MainActivity
		// instead of taking the default back step.
		String section = getIntent().getExtras().getString("section");
		
		if (StringUtils.isEmpty(section)) {
			goToMainActivity();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Starts MainActivity with no transition animation and finishes this activity, so back does
	 * not return here.
	 */
	private final void goToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Slides the bar up and stops progress tracking, and does nothing while the bar is already
	 * hidden. audioVisible is cleared at once, before the animation ends, so the listeners stop
	 * acting immediately.
	 */
	final void hideAudioPlayer() {
		if (this.audioVisible) {
			View audioBar = findViewById(R.id.audio_player);
	        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
	        slideUp.setAnimationListener(new HideViewAnimationListener(this, audioBar));

	        // fillAfter keeps the bar at the animation's end position.
	        slideUp.setFillAfter(true);
	        audioBar.startAnimation(slideUp);
	        this.audioVisible = false;
	        this.audioPlayer.stopTracking();
		}
	}
	
	/**
	 * Shows the audio bar and starts progress tracking, as ConnectedRunnable does, when the bar is
	 * hidden; the counterpart of hideAudioPlayer. Any seek in progress is dropped.
	 */
	static void resetAudioState(WebViewActivity activity) {
		if (!activity.audioVisible) {
			View audioBar = activity.findViewById(R.id.audio_player);
			// Brought to the front so the bar draws above the other children of its parent.
			audioBar.getParent().bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);

			Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			slideDown.setFillAfter(true);
			audioBar.startAnimation(slideDown);
			activity.audioVisible = true;
			activity.audioPlayer.startTracking();
		}
		// Cleared even when the bar was already visible.
		activity.seekingAudio = false;
	}
	
	/**
	 * Returns false after reporting if any step throws, and audioPlayer may already be assigned by
	 * then. The spinner shows and both play and pause stay hidden until AudioPlaybackCallback
	 * reports the player's state.
	 */
	private final boolean setupAudioPlayer(String entryUrl) {
		boolean success = true;
		try {
			// Setup the audio player
			audioPlayer = new AudioServiceClient();
			View audioBar = findViewById(R.id.audio_player);
			ImageView playButton = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView pauseButton = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			ImageView closeButton = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			ProgressBar progress = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);
			progress.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			
			// Initialize the audio player, hooking up several event handlers
			audioPlayer.initialize(this, feedUrl, this.entry.getTitle(), entryUrl, this.entry.getPlayableAudioUrl(), new AudioPlaybackCallback(this, progress, playButton, pauseButton));
			// The seek bar and all three buttons act on this activity's shared audio fields.
			audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
			playButton.setOnClickListener(new AudioPlayButtonListener(this));
			pauseButton.setOnClickListener(new AudioPauseClickListener(this));
			closeButton.setOnClickListener(new AudioCloseClickListener(this));

		} catch (Exception e) {
			ErrorReporter.report(e);
			success = false;
		}
		
		return success;
	
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);
        
        // The first two menu items are disabled when there is no entry or the entry has no link.
        if (this.entry == null || StringUtils.isNullString(entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }

        return true;
   }
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.mnu_share: {
                
                // The application id is rendered as text for the share message.
                String appId = String.valueOf(ServiceManager.getInstance().getConfigComponent().getConfig().getApplicationId());
                
                // Share this entry
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                // share_content is filled with the entry title, URL and application id, in that
                // order.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appId));
                intent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                startActivity(Intent.createChooser(intent, "Share"));
                handled = true;
                break;
            }

            case R.id.mnu_link: {
                // Launch the url in the default browser
                if (!IntentUtils.openUrl(this, entry.getUrl())) {
                    // On failure, an error dialog shows the URL and handled stays false.
                    DialogUtils.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                } else {
                    handled = true;
                }
                
                break;
            }
        }

        // Returns false for unknown ids and for a link that failed to open.
        return handled;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9000 is the request code of the video and map hand-offs in onCreate.
		if (requestCode == 9000) {
			// Done showing the map or video, take me back to the feed page
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Runs first so progress tracking stops before the player reference is dropped.
		hideAudioPlayer();
		
		if (this.audioPlayer != null) {
			this.audioPlayer.stopIfIdle();
			this.audioPlayer = null;
		}
		if (this.webView != null) {
			// The WebView is detached from its parent before it is destroyed. The ad view is
			// detached the same way below, and is destroyed only when it is a WebView.
			ViewGroup group = (ViewGroup) this.webView.getParent();
			group.removeView(this.webView);
			this.webView.destroy();
			this.webView = null;
		}
		if (this.adView != null) {
			ViewGroup group = (ViewGroup) this.adView.getParent();
			group.removeView(this.adView);
			
			if (this.adView instanceof WebView) {
				((WebView) this.adView).destroy();
			}
			
			this.adView = null;
		}
		super.onDestroy();
	}
	
	@Override
	final protected void handleMessage(Message msg) {
		// 10001 sets the seek bar's main progress and 10002 its secondary, buffered progress, both
		// from the "progress" int sent by AudioPlaybackCallback; other codes are ignored.
		switch (msg.what) {
		case 10001:
			if (this.audioSeekBar != null) {
				int progress = msg.getData().getInt("progress");
				this.audioSeekBar.setProgress(progress);
			}
			break;
		case 10002:
			AnalyticsComponent.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));
			if (this.audioSeekBar != null) {
				int buffered = msg.getData().getInt("progress");
				this.audioSeekBar.setSecondaryProgress(buffered);
			}
			break;
		}
	}
}
