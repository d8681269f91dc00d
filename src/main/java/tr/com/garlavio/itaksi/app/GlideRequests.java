package tr.com.garlavio.itaksi.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Request manager that creates {@link GlideRequestBuilder} instances.
 */
public class GlideRequests extends RequestManager {
	public GlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
						 RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public GlideRequestBuilder<Bitmap> asBitmap() {
		return (GlideRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder<Drawable>) super.asDrawable();
	}

	public GlideRequestBuilder<Drawable> loadUrl(String url) {
		return (GlideRequestBuilder<Drawable>) super.load(url);
	}

	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		// Builds the builder here so every builder made through as is a GlideRequestBuilder; glide and
		// context are passed unchanged.
		return new GlideRequestBuilder<>(glide, this, resourceClass, context);
	}

	/**
	 * Applies the given options, first wrapping them in {@link GlideRequestOptions} if needed.
	 *
	 * @param requestOptions The options to apply.
	 */
	@Override
	protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
		if (requestOptions instanceof GlideRequestOptions) {
			super.setRequestOptions(requestOptions);
		} else {
			// Anything else is copied into a new GlideRequestOptions, so super.setRequestOptions only ever
			// receives that type from here.
			super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
		}
	}
}
