/*
 * Subclasses Glide's request options so each option call in a chain returns GlideRequestOptions
 * instead of the base type. Methods call the same-named base method, and most cast its result,
 * which throws ClassCastException unless the base returns a GlideRequestOptions. The class
 * declares no fields, so every setting lives in the base options. It is final, so no further
 * subclass can change these return types.
 */
package tr.com.garlavio.itaksi.app;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

	@Override
	public GlideRequestOptions decode(Class<?> decodeClass) {
		// The class is passed through as is; nothing here ties it to the request's resource type.
		return (GlideRequestOptions) super.decode(decodeClass);
	}

	@Override
	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (GlideRequestOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestOptions) super.downsample(downsampleStrategy);
	}

	@Override
	public GlideRequestOptions lock() {
		// lock returns this instead of casting super's result, so chaining stays on this instance.
		super.lock();
		return this;
	}

	@Override
	public GlideRequestOptions optionalCenterCrop() {
		return (GlideRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public GlideRequestOptions optionalCenterInside() {
		return (GlideRequestOptions) super.optionalCenterInside();
	}

	@Override
	public GlideRequestOptions optionalCircleCrop() {
		return (GlideRequestOptions) super.optionalCircleCrop();
	}

	@Override
	public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
		// Both sizes go to the base unchanged, with no range check in this class.
		return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
	}

	@Override
	public GlideRequestOptions placeholder(int placeholderResId) {
		return (GlideRequestOptions) super.placeholder(placeholderResId);
	}

	@Override
	public GlideRequestOptions priority(Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}

	@Override
	public <Y> GlideRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
		// Y links the value's type to the option's type, so a mismatched pair fails at compile
		// time.
		return (GlideRequestOptions) super.set(option, value);
	}

	@Override
	public GlideRequestOptions signature(com.bumptech.glide.load.Key key) {
		return (GlideRequestOptions) super.signature(key);
	}

	@Override
	public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
	}

	@Override
	public GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
		// Only Bitmap transformations fit this signature.
		return (GlideRequestOptions) super.transform(transformation);
	}

	@Override
	public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean isTransformationRequired) {
		return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(isTransformationRequired);
	}

	@Override
	public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
		// GlideRequests.setRequestOptions calls this on a fresh instance to copy plain options into this type.
		return (GlideRequestOptions) super.apply(options);
	}

	/**
	 * Cast back like the others so a chain that begins with autoClone still returns this type.
	 */
	@Override
	public GlideRequestOptions autoClone() {
		return (GlideRequestOptions) super.autoClone();
	}

	@Override
	public GlideRequestOptions centerInside() {
		return (GlideRequestOptions) super.centerInside();
	}

	/**
	 * The copy is cast so it can keep taking this class's overrides.
	 */
	@Override
	public GlideRequestOptions clone() {
		return (GlideRequestOptions) super.clone();
	}

}
