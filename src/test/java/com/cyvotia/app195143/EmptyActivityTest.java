/*
 * Builds EmptyActivity through its full lifecycle and checks that the first child of its layout
 * root is a TextView reading Empty activity.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app195143.activity.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Test screen: EmptyActivity shows its fixed layout. */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

	@Test
	public void showsFixedLayout() {
		EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		// The content frame's first child is the inflated layout root, and its first child is the
		// text view.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Empty activity", ((TextView) root.getChildAt(0)).getText().toString());
	}
}
