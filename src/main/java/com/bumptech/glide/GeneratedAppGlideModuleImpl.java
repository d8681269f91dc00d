/*
 * Glide's application-level module: it builds one SampleGlideModule and passes Glide's option and
 * component registration calls straight to it, so that module's settings apply to the whole Glide
 * instance. Manifest parsing follows the module's choice, no module classes are excluded, and
 * request managers are made as GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import com.bumptech.glide.manager.RequestManagerRetriever;

import tr.com.garlavio.itaksi.app.GlideRequests;
import tr.com.garlavio.itaksi.app.SampleGlideModule;

/**
 * What Glide's annotation processor generates for the app's AppGlideModule (no processor runs
 * here): Glide finds this class by name, applies SampleGlideModule and makes GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final SampleGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    // The context argument is unused; the module is created without it.
    appGlideModule = new SampleGlideModule();
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each request manager Glide asks for is built through the GlideRequests constructor.
    return GlideRequests::new;
  }
}
