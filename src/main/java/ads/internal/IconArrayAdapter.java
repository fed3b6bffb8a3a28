/*
 * Shows each dialog label with an icon drawn to its left, pairing labels and icon resource ids by
 * position.
 */
package ads.internal;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public final class IconArrayAdapter extends ArrayAdapter<String> {
	private List<Integer> iconResIds;

	public IconArrayAdapter(SettingsActivity activity, String[] labels,
			Integer[] icons) {
		super(activity, android.R.layout.select_dialog_item, labels);
		// getView indexes this list by row position, so icons needs at least as many entries as
		// labels.
		this.iconResIds = Arrays.asList(icons);

	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view
				.findViewById(android.R.id.text1);
		textView.setCompoundDrawablesWithIntrinsicBounds(
				this.iconResIds.get(position).intValue(), 0, 0, 0);
		// Unit 1 is dip, so the 12 becomes pixels for the screen density, for example 24 px at
		// density 2.0.
		textView.setCompoundDrawablePadding((int) TypedValue
				.applyDimension(1, 12.0F, getContext().getResources()
						.getDisplayMetrics()));
		return view;
	}
}
