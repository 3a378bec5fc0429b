/*
 * Supplies the section list rows: it copies the configured modules into a list at construction
 * and, per row, shows the section title and an icon decoded from the app's assets. Rows are
 * recycled through a ViewHolder kept in the view tag, so findViewById runs only when a new row is
 * inflated.
 */
package com.cyvotia.app195143.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.config.Section;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for section list.
 */
public final class SectionAdapter extends BaseAdapter {

	private Activity activity;
	
	private LayoutInflater inflater;
	
	/**
	 * Copy of the config modules' values in the map's iteration order; positions index this list,
	 * and later config changes are not seen.
	 */
	private List sections;
	
	public SectionAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		sections = new ArrayList(ServiceManager.getInstance()
											   .getConfigComponent()
											   .getConfig()
											   .getModules()
											   .values());
	}
	
	public final int getCount() {
		return sections.size();
	}

	public final Object getItem(int position) {
		return sections.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only as long as this list does.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Stays null unless opening the asset succeeds, which the finally block relies on before
		// closing.
		InputStream is = null;
		
		if (convertView == null) {
			// Inflated with a null root, so layout attributes on the row's root are not resolved
			// against the parent.
			convertView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.sectionIcon);
			holder.name = (TextView)convertView.findViewById(R.id.sectionName);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Section section = (Section)sections.get(position);
		holder.name.setText(section.getTitle());

		// Sections without an icon name show no icon, not the one a recycled row already showed.
		holder.icon.setImageBitmap(null);
		if (section.getIconName() != null) {

			// The icon name is used as an asset file name under tabbar_images; a missing asset is
			// reported and the row is still returned.
			try {
				is = activity.getAssets().open("tabbar_images/" + section.getIconName());
				// decodeStream returns null for undecodable data, which leaves the icon cleared.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				holder.icon.setImageBitmap(bitmap);
			}
			catch (IOException e) {
				ErrorReporter.report(e);
			}
			finally {
				if (is != null) {
					try {
						is.close();
					}
					catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		}
		
		convertView.setTag(holder);
		
		return convertView;
	}


}
