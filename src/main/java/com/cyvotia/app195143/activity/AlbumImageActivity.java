/*
 * Shows one album image full screen with its caption. Both come from the url and caption extras of
 * the launching intent. onCreate inflates the layout through ActionBarHelper, hands the flipper,
 * image and caption views to a FlipperImageLoader, and starts an image cache load for the url.
 * handleMessage then forwards the result to that loader. The loader's drawable is shared at class
 * level, so it is recycled through a static call rather than through the instance.
 */
package com.cyvotia.app195143.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.actionbar.ActionBarHelper;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.gallery.callback.ActivityImageCallback;
import com.cyvotia.app195143.gallery.image.FlipperImageLoader;

/**
 * Shows a single album image with its caption.
 */
public class AlbumImageActivity extends BaseActivity {
	/**
	 * Created in onCreate and read by handleMessage; it stays null until onCreate has run.
	 */
	private FlipperImageLoader imageLoader;
	private ActivityImageCallback imageLoadListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String url = this.getIntent().getExtras().getString("url");
		String caption = this.getIntent().getExtras().getString("caption");
		setContentView(ActionBarHelper.createActionBar(this, R.layout.album_image_view, url));
		ViewFlipper imageFlipper = (ViewFlipper) this.findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) this.findViewById(R.id.album_image);
		TextView captionView = (TextView) this.findViewById(R.id.album_caption);
		// Resets the flipper to its first child before the load begins.
		imageFlipper.setDisplayedChild(0);
		if (imageLoader != null) {
			AnalyticsComponent.getLogger().debug("Disposing image");
			FlipperImageLoader.recycleSharedDrawable();
		}
		imageLoader = new FlipperImageLoader(imageFlipper, imageView, captionView, url, caption);
		imageLoadListener = new ActivityImageCallback(this);
		// The load result comes back through imageLoadListener as a message to handleMessage,
		// where code 10002 hands it to imageLoader.
		ServiceManager.getInstance().getImageCacheComponent().getImageCache().loadData(url, imageLoadListener);
	}

	@Override
	final protected void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 10002) {
			imageLoader.handleMessage(this, msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Recycles the shared drawable only when onCreate got far enough to build a loader.
		if (imageLoader != null) {
			AnalyticsComponent.getLogger().debug("Disposing image");
			FlipperImageLoader.recycleSharedDrawable();
		}
		super.onDestroy();
	}

}
