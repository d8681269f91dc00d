package tr.com.garlavio.itaksi.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;

/**
 * Request builder whose chained calls return this type.
 * @param <TranscodeType> The resource type of the request.
 */
public class GlideRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {
	/**
	 * Package-private: GlideRequests.d creates these and passes itself as the request manager.
	 */
	GlideRequestBuilder(com.bumptech.glide.e_2 glide, k_2 requestManager,
							   Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * s0, G0, H0 and withTransition return this and drop super's result; the others cast super's
	 * result, which throws ClassCastException unless it is a GlideRequestBuilder.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> s0(com.bumptech.glide.r.e_2<TranscodeType> targetListener) {
		super.s0(targetListener);
		return this;
	}

	/**
	 * Goes to c0, whereas the e0 override below goes to e0; both take a resource id but are
	 * separate base calls.
	 */
	public GlideRequestBuilder<TranscodeType> withPlaceholder(int placeholderResId) {
		return (GlideRequestBuilder<TranscodeType>) super.c0(placeholderResId);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> d(com.bumptech.glide.r.a<?> options) {
		return (GlideRequestBuilder<TranscodeType>) super.d(options);
	}

	public GlideRequestBuilder<TranscodeType> withoutTransition() {
		return (GlideRequestBuilder<TranscodeType>) super.f();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> g() {
		return (GlideRequestBuilder<TranscodeType>) super.g();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		// The cast relies on super.clone returning this builder's runtime type.
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> k(Class<?> decodeClass) {
		return (GlideRequestBuilder<TranscodeType>) super.k(decodeClass);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> l(com.bumptech.glide.load.engine.j_2 strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.l(strategy);
	}

	/**
	 * dontAnimate calls n and withoutTransition calls f; the two wrappers reach different base
	 * methods.
	 */
	public GlideRequestBuilder<TranscodeType> dontAnimate() {
		return (GlideRequestBuilder<TranscodeType>) super.n();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> o(com.bumptech.glide.load.n.c.k_2 strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.o(strategy);
	}

	/**
	 * Goes to F0, while the s0 override goes to s0; both take a listener of the same type but are
	 * separate base calls.
	 */
	public GlideRequestBuilder<TranscodeType> withListener(com.bumptech.glide.r.e_2<TranscodeType> listener) {
		return (GlideRequestBuilder<TranscodeType>) super.F0(listener);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> G0(Object resourceId) {
		super.G0(resourceId);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> H0(String string) {
		super.H0(string);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> X() {
		return (GlideRequestBuilder<TranscodeType>) super.X();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> Y() {
		return (GlideRequestBuilder<TranscodeType>) super.Y();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> Z() {
		return (GlideRequestBuilder<TranscodeType>) super.Z();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> d0(int overrideWidth, int overrideHeight) {
		return (GlideRequestBuilder<TranscodeType>) super.d0(overrideWidth, overrideHeight);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> e0(int placeholderResId) {
		return (GlideRequestBuilder<TranscodeType>) super.e0(placeholderResId);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> f0(i_2 priority) {
		return (GlideRequestBuilder<TranscodeType>) super.f0(priority);
	}

	/**
	 * Y ties the value's type to the option's type, as in GlideRequestOptions.j0.
	 */
	@Override
	public <Y> GlideRequestBuilder<TranscodeType> j0(com.bumptech.glide.load.g_2<Y> option, Y value) {
		return (GlideRequestBuilder<TranscodeType>) super.j0(option, value);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> k0(com.bumptech.glide.load.f_2 key) {
		return (GlideRequestBuilder<TranscodeType>) super.k0(key);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> l0(float sizeMultiplier) {
		return (GlideRequestBuilder<TranscodeType>) super.l0(sizeMultiplier);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> m0(boolean skipMemoryCache) {
		return (GlideRequestBuilder<TranscodeType>) super.m0(skipMemoryCache);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> n0(com.bumptech.glide.load.k_2<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.n0(transformation);
	}

	public GlideRequestBuilder<TranscodeType> withTransition(l_2<?, ? super TranscodeType> transitionOptions) {
		super.K0(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> r0(boolean isTransformationRequired) {
		return (GlideRequestBuilder<TranscodeType>) super.r0(isTransformationRequired);
	}

}
