package tr.com.garlavio.itaksi.app;

import android.graphics.Bitmap;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.load.n.c.k_2;

/**
 * Every override only narrows the return type so chained calls keep GlideRequestOptions; behaviour
 * stays in the base class.
 */
public final class GlideRequestOptions extends com.bumptech.glide.r.f_2 implements Cloneable {

	@Override
	public GlideRequestOptions k(Class<?> decodeClass) {
		return (GlideRequestOptions) super.k(decodeClass);
	}

	@Override
	public GlideRequestOptions l(j_2 strategy) {
		return (GlideRequestOptions) super.l(strategy);
	}

	@Override
	public GlideRequestOptions o(k_2 downsampleStrategy) {
		return (GlideRequestOptions) super.o(downsampleStrategy);
	}

	@Override
	public GlideRequestOptions W() {
		// W returns this instead of casting super's result, so chaining stays on this instance.
		super.W();
		return this;
	}

	@Override
	public GlideRequestOptions X() {
		return (GlideRequestOptions) super.X();
	}

	@Override
	public GlideRequestOptions Y() {
		return (GlideRequestOptions) super.Y();
	}

	@Override
	public GlideRequestOptions Z() {
		return (GlideRequestOptions) super.Z();
	}

	@Override
	public GlideRequestOptions d0(int overrideWidth, int overrideHeight) {
		return (GlideRequestOptions) super.d0(overrideWidth, overrideHeight);
	}

	@Override
	public GlideRequestOptions e0(int placeholderResId) {
		return (GlideRequestOptions) super.e0(placeholderResId);
	}

	@Override
	public GlideRequestOptions f0(i_2 priority) {
		return (GlideRequestOptions) super.f0(priority);
	}

	@Override
	public <Y> GlideRequestOptions j0(com.bumptech.glide.load.g_2<Y> option, Y value) {
		// Y ties the value's type to the option's type, so a mismatched pair fails to compile.
		return (GlideRequestOptions) super.j0(option, value);
	}

	@Override
	public GlideRequestOptions k0(com.bumptech.glide.load.f_2 key) {
		return (GlideRequestOptions) super.k0(key);
	}

	@Override
	public GlideRequestOptions l0(float sizeMultiplier) {
		return (GlideRequestOptions) super.l0(sizeMultiplier);
	}

	@Override
	public GlideRequestOptions m0(boolean skipMemoryCache) {
		return (GlideRequestOptions) super.m0(skipMemoryCache);
	}

	@Override
	public GlideRequestOptions n0(com.bumptech.glide.load.k_2<Bitmap> transformation) {
		return (GlideRequestOptions) super.n0(transformation);
	}

	@Override
	public GlideRequestOptions r0(boolean isTransformationRequired) {
		return (GlideRequestOptions) super.r0(isTransformationRequired);
	}

	@Override
	public GlideRequestOptions d(com.bumptech.glide.r.a<?> options) {
		// GlideRequests.v calls this on a fresh instance to copy plain options into this type.
		return (GlideRequestOptions) super.d(options);
	}

	@Override
	public GlideRequestOptions e() {
		return (GlideRequestOptions) super.e();
	}

	@Override
	public GlideRequestOptions g() {
		return (GlideRequestOptions) super.g();
	}

	@Override
	public GlideRequestOptions clone() {
		return (GlideRequestOptions) super.clone();
	}

}
