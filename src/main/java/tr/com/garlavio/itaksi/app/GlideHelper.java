/*
 * Hands a context, fragment or activity to Glide.with and casts the returned manager to
 * GlideRequests, so each method throws ClassCastException unless Glide returns that type.
 */
package tr.com.garlavio.itaksi.app;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Returns {@link GlideRequests} for a context, a fragment or an activity.
 */
public final class GlideHelper {

	public static GlideRequests getGlide(Context context) {
		return (GlideRequests) com.bumptech.glide.Glide.with(context);
	}

	public static GlideRequests getGlideForFragment(Fragment fragment) {
		return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
	}

	public static GlideRequests getGlideForActivity(androidx.fragment.app.FragmentActivity activity) {
		return (GlideRequests) com.bumptech.glide.Glide.with(activity);
	}

}
