package tr.com.garlavio.itaksi.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.k_2;
import com.bumptech.glide.o.h_2;
import com.bumptech.glide.o.m_2;

/**
 * Request manager that creates {@link GlideRequestBuilder} instances.
 */
public class GlideRequests extends k_2 {
	public GlideRequests(com.bumptech.glide.e_2 glide, h_2 lifecycle,
						 m_2 treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public GlideRequestBuilder<Bitmap> h() {
		return (GlideRequestBuilder<Bitmap>) super.h();
	}

	@Override
	public GlideRequestBuilder<Drawable> n() {
		return (GlideRequestBuilder<Drawable>) super.n();
	}

	public GlideRequestBuilder<Drawable> loadUrl(String url) {
		return (GlideRequestBuilder<Drawable>) super.s(url);
	}

	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> d(Class<ResourceType> resourceClass) {
		// Builds the builder here so every builder made through d is a GlideRequestBuilder; a and
		// b are passed unchanged.
		return new GlideRequestBuilder<>(a, this, resourceClass, b);
	}

	/**
	 * Applies the given options, first wrapping them in {@link GlideRequestOptions} if needed.
	 *
	 * @param requestOptions The options to apply.
	 */
	@Override
	protected void v(com.bumptech.glide.r.f_2 requestOptions) {
		if (requestOptions instanceof GlideRequestOptions) {
			super.v(requestOptions);
		} else {
			// Anything else is copied into a new GlideRequestOptions, so super.v only ever
			// receives that type from here.
			super.v(new GlideRequestOptions().d(requestOptions));
		}
	}
}
