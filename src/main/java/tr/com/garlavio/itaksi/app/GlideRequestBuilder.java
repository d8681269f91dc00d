/*
 * Wraps Glide's request builder so every option call in a chain keeps the GlideRequestBuilder type
 * and its generic resource type. Each method hands its arguments to a single base method and adds
 * nothing else. The class declares no fields, so all settings live in the base builder. Instances
 * come from the package-private constructor, which forwards glide, manager, transcode class and
 * context unchanged.
 */
package tr.com.garlavio.itaksi.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

/**
 * Request builder whose chained calls return this type.
 * @param <TranscodeType> The resource type of the request.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Package-private, so only code in this package, such as GlideRequests.as, can create these
	 * builders.
	 */
	GlideRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager,
							   Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * addListener, both loads and withTransition return this and drop super's result; the others cast super's
	 * result, which throws ClassCastException unless it is a GlideRequestBuilder.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> targetListener) {
		super.addListener(targetListener);
		return this;
	}

	/**
	 * Goes to error, whereas the placeholder override below goes to placeholder; both take a resource id but are
	 * separate base calls.
	 */
	public GlideRequestBuilder<TranscodeType> withPlaceholder(int placeholderResId) {
		return (GlideRequestBuilder<TranscodeType>) super.error(placeholderResId);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
		return (GlideRequestBuilder<TranscodeType>) super.apply(options);
	}

	public GlideRequestBuilder<TranscodeType> withoutTransition() {
		return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> centerInside() {
		return (GlideRequestBuilder<TranscodeType>) super.centerInside();
	}

	/**
	 * The copy is cast back so a chain branched from one configured builder can keep using this
	 * class's methods.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
		return (GlideRequestBuilder<TranscodeType>) super.decode(decodeClass);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
	}

	/**
	 * dontAnimate calls dontAnimate and withoutTransition calls dontTransform; the two wrappers reach different base
	 * methods.
	 */
	public GlideRequestBuilder<TranscodeType> dontAnimate() {
		return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
	}

	/**
	 * Goes to listener, while the addListener override goes to addListener; both take a listener of the same type but are
	 * separate base calls.
	 */
	public GlideRequestBuilder<TranscodeType> withListener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
		return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Object resourceId) {
		super.load(resourceId);
		return this;
	}

	/**
	 * A String argument binds to this overload rather than load(Object), since Java picks the most
	 * specific match; both return this instance.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> load(String string) {
		super.load(string);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
	}

	/**
	 * Width and height go to the base unchanged; no range check is made here.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
		return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> placeholder(int placeholderResId) {
		return (GlideRequestBuilder<TranscodeType>) super.placeholder(placeholderResId);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
	}

	/**
	 * The type parameter Y ties the value's type to the option's, so a mismatched value fails at
	 * compile time.
	 */
	@Override
	public <Y> GlideRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
		return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
		return (GlideRequestBuilder<TranscodeType>) super.signature(key);
	}

	/**
	 * The multiplier is passed through unchecked; any range rule comes from the base class.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
	}

	/**
	 * This signature accepts only transformations of Bitmap, so other resource transformations
	 * cannot be chained here.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
	}

	/**
	 * The wildcard accepts transition options built for TranscodeType or any supertype, so options
	 * meant for a wider resource type also fit.
	 */
	public GlideRequestBuilder<TranscodeType> withTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		super.transition(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean isTransformationRequired) {
		return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(isTransformationRequired);
	}

}
