/*
 * Switches the main content ViewFlipper between child views by view id and maps section types to
 * target ids for navigation. Start succeeds only for an Activity whose layout has
 * main_content_flipper, and it sets fade animations. A false result leaves the component
 * unstarted, so a later start tries again.
 */
package com.cyvotia.app195143.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app195143.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherComponent extends ComponentBase {
    private Activity activity;
    private static final Map viewIds = new TreeMap();
    private ViewFlipper flipper;

    // Section types without a flipper view use negative pseudo ids
    static {
        ViewSwitcherComponent.viewIds.put("album", R.id.albumview);
        ViewSwitcherComponent.viewIds.put("rss", R.id.feedview);
        ViewSwitcherComponent.viewIds.put("message", -101);
        ViewSwitcherComponent.viewIds.put("html", -100);
    }

    public ViewSwitcherComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) {
        boolean found;
        if((context instanceof Activity)) {
            this.activity = ((Activity)context);
            this.flipper = (ViewFlipper)this.activity.findViewById(R.id.main_content_flipper);
            if(this.flipper != null) {
                this.flipper.setInAnimation(context, android.R.anim.fade_in);
                this.flipper.setOutAnimation(context, android.R.anim.fade_out);
            }

            found = this.flipper != null;
        }
        else {
            found = false;
        }

        return found;
    }

    public final View showView(int viewId) {
        return this.showView(viewId, null);
    }

    /**
     * Finds the child inside the flipper, tags it when tag is non-null, and displays it by its
     * child index. showView(viewId) passes null, which arrives as a null array and leaves the tag
     * as it was.
     */
    public final View showView(int viewId, Object... tag) {
        this.ensureFlipper();
        this.ensureFlipper();
        View view = this.flipper.findViewById(viewId);
        if(tag != null) {
            view.setTag(tag);
        }

        int index = this.flipper.indexOfChild(view);
        AnalyticsComponent.getLogger().info("Showing view " + viewId + " at index " + index);
        this.flipper.setDisplayedChild(index);
        return view;
    }

    public static int getViewId(String type) {
        // Unknown or null types fall back to the feed view: "message" gives -101, while "video" or
        // null gives R.id.feedview.
        return type == null || !ViewSwitcherComponent.viewIds.containsKey(type) ? R.id.feedview : ((Integer) ViewSwitcherComponent.viewIds.get(type)).intValue();
    }

    private void ensureFlipper() {
        // Looks the flipper up again when it was missing at start but the activity is known.
        if(this.flipper == null && this.activity != null) {
            this.flipper = (ViewFlipper)this.activity.findViewById(R.id.main_content_flipper);
        }
    }
}
