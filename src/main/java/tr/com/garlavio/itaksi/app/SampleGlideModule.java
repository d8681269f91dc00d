package tr.com.garlavio.itaksi.app;

/**
 * Adds no options or components, so Glide's default setup applies unchanged.
 */
public class SampleGlideModule extends com.bumptech.glide.module.AppGlideModule {

}
