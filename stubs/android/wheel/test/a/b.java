/*
 * Stand-in for the abstract text adapter of the outside wheel picker library "android.wheel.test"
 * (an obfuscated copy of the android-wheel picker, not available as an artifact). Same package and
 * names as the app's Year/Month/Day/Hour/Minute wheel adapters extend.
 */
package android.wheel.test.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text adapter for WheelView: a() is the item count, a(int) the text of an item, and
 * a(int, View, ViewGroup) the item view, built from the item layout with the text put into the
 * TextView with the given id (or into the layout itself when it is a TextView).
 */
public abstract class b {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected b(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public abstract int a();

	/**
	 * Returns null for an index outside 0..a()-1; a recycled view is reused.
	 */
	public View a(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= a()) {
			return null;
		}
		if (convertView == null) {
			convertView = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false) : new TextView(context);
		}
		TextView textView = null;
		if (itemTextResourceId != 0) {
			textView = (TextView) convertView.findViewById(itemTextResourceId);
		} else if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		}
		if (textView != null) {
			CharSequence text = a(index);
			textView.setText(text != null ? text : "");
		}
		return convertView;
	}

	protected abstract CharSequence a(int index);
}
