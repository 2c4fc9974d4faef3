/*
 * Subclasses Glide's RequestOptions so that each option setter keeps returning GlideRequestOptions
 * when chained. Setters come in pairs: a final withX method calls super.X and casts the result,
 * and an override of X forwards to withX, so a call by either name runs the base logic once. The
 * casts rely on the base setters returning this object or a clone of it, and both keep the runtime
 * class. GlideRequestBuilder and GlideRequestManager convert plain options into this type by
 * calling withOptions on a fresh instance.
 */
package com.velvono.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 二次封装代理类
 */

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * withLock
     */
    public final GlideRequestOptions withLock() {
        // Once the options are locked, base setters on this instance throw IllegalStateException
        // unless autoClone is on, so lock only after every option is set.
        return (GlideRequestOptions) super.lock();
    }

    /**
     * withUnlimitedSourceGeneratorsPool
     */
    public final GlideRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * withOnlyRetrieveFromCache
     */
    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        // true makes a load fail on a cache miss instead of fetching from the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * withAutoClone
     */
    public final GlideRequestOptions withAutoClone() {
        // The base autoClone also locks. From then on each setter works on and returns a clone,
        // leaving this instance unchanged, so callers must keep the returned object, as
        // GlideRequestBuilder does by storing it back into its field.
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * withSkipMemoryCache
     */
    public final GlideRequestOptions withSkipMemoryCache(boolean flag) {
        // true skips only the memory cache; disk caching is set separately through
        // withDiskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    /**
     * withTheme
     */
    public final GlideRequestOptions withTheme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    /**
     * withEncodeFormat
     */
    public final GlideRequestOptions withEncodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    /**
     * withErrorDrawable
     */
    public final GlideRequestOptions withErrorDrawable(Drawable drawable) {
        // Used by GlideRequestBuilder.withDrawable; the drawable is shown when a non-null model
        // fails to load.
        return (GlideRequestOptions) super.error(drawable);
    }

    /**
     * withPriority
     */
    public final GlideRequestOptions withPriority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * withFormat
     */
    public final GlideRequestOptions withFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    /**
     * withSignature
     */
    public final GlideRequestOptions withSignature(Key key) {
        // The key becomes part of the cache key, so changing it makes earlier cached results miss.
        // For example, using a file's modification time as the signature reloads the image once
        // the file changes.
        return (GlideRequestOptions) super.signature(key);
    }

    /**
     * withOption
     */
    public final <T> GlideRequestOptions withOption(Option<T> option, T value) {
        // The type parameter ties the value to the option here, while the raw set override below
        // lets any pairing through unchecked.
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * withTransformation
     */
    public final GlideRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        // Applies a single bitmap transformation; withTransforms takes several.
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * withDiskCacheStrategy
     */
    public final GlideRequestOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // Chooses what the disk cache keeps, separately from withSkipMemoryCache.
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * withDownsample
     */
    public final GlideRequestOptions withDownsample(DownsampleStrategy downsampleStrategy) {
        // Decides how the source is scaled down toward the target size during decoding.
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * withOptions
     */
    public final GlideRequestOptions withOptions(com.bumptech.glide.request.RequestOptions options) {
        // Copies the settings made on options onto this instance. Giving a plain RequestOptions to
        // a fresh GlideRequestOptions this way is how the builder and manager convert options to
        // this type.
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * withOptionalTransformForClass
     */
    public final <T> GlideRequestOptions withOptionalTransformForClass(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * withTransforms
     */
    @SafeVarargs
    public final GlideRequestOptions withTransforms(Transformation<Bitmap>... transformations) {
        // @SafeVarargs requires this method to be final or static. It stops generic-array warnings
        // at call sites such as GlideRequestBuilder.withTransforms.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    /**
     * withEncodeQuality
     */
    public final GlideRequestOptions withEncodeQuality(int quality) {
        // quality uses the 0 to 100 scale that Bitmap.compress uses for lossy formats.
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    /**
     * withTimeout
     */
    public final GlideRequestOptions withTimeout(int timeoutMs) {
        // timeoutMs is in milliseconds; for example, 2500 gives two and a half seconds.
        return (GlideRequestOptions) super.timeout(timeoutMs);
    }

    /**
     * apply
     */
    @Override
    public RequestOptions apply(com.bumptech.glide.request.RequestOptions options) {
        // Routing apply through withOptions means a merge made through apply still returns this
        // subclass.
        return withOptions(options);
    }

    /**
     * autoClone
     */
    @Override
    public com.bumptech.glide.request.RequestOptions autoClone() {
        return withAutoClone();
    }

    /**
     * centerCrop
     */
    @Override
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        // The crop overrides here only forward. Their withX twins must keep calling super, since
        // calling centerCrop() from withCenterCrop would loop forever.
        return withCenterCrop();
    }

    /**
     * centerInside
     */
    @Override
    public com.bumptech.glide.request.RequestOptions centerInside() {
        return withCenterInside();
    }

    /**
     * circleCrop
     */
    @Override
    public com.bumptech.glide.request.RequestOptions circleCrop() {
        return withCircleCrop();
    }

    /**
     * withDecode
     */
    public final GlideRequestOptions withDecode(Class<?> resourceClass) {
        // resourceClass is the type the load decodes to; the raw decode override passes any Class
        // through unchecked.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * withDisallowHardwareConfig
     */
    public final GlideRequestOptions withDisallowHardwareConfig() {
        // Keeps decoded bitmaps out of the hardware config, whose pixels software can neither read
        // nor draw onto.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * withDontAnimate
     */
    public final GlideRequestOptions withDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * withDontTransform
     */
    public final GlideRequestOptions withDontTransform() {
        // Clears transformations, including crops from withCenterCrop or withCircleCrop.
        return (GlideRequestOptions) super.dontTransform();
    }

    /**
     * withFallbackResId
     */
    public final GlideRequestOptions withFallbackResId(int resourceId) {
        // A fallback image shows when the model is null, while the error image shows when a
        // non-null load fails.
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    /**
     * withFallbackDrawable
     */
    public final GlideRequestOptions withFallbackDrawable(Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    /**
     * decode
     */
    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
        return withDecode(resourceClass);
    }

    /**
     * disallowHardwareConfig
     */
    @Override
    public com.bumptech.glide.request.RequestOptions disallowHardwareConfig() {
        return withDisallowHardwareConfig();
    }

    /**
     * diskCacheStrategy
     */
    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * dontAnimate
     */
    @Override
    public com.bumptech.glide.request.RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    /**
     * dontTransform
     */
    @Override
    public com.bumptech.glide.request.RequestOptions dontTransform() {
        return withDontTransform();
    }

    /**
     * downsample
     */
    @Override
    public com.bumptech.glide.request.RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return withDownsample(downsampleStrategy);
    }

    /**
     * withErrorResId
     */
    public final GlideRequestOptions withErrorResId(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    /**
     * encodeFormat
     */
    @Override
    public com.bumptech.glide.request.RequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return withEncodeFormat(format);
    }

    /**
     * encodeQuality
     */
    @Override
    public com.bumptech.glide.request.RequestOptions encodeQuality(int quality) {
        return withEncodeQuality(quality);
    }

    /**
     * error
     */
    @Override
    public com.bumptech.glide.request.RequestOptions error(int resourceId) {
        return withErrorResId(resourceId);
    }

    /**
     * error
     */
    @Override
    public com.bumptech.glide.request.RequestOptions error(Drawable drawable) {
        return withErrorDrawable(drawable);
    }

    /**
     * clone
     */
    @Override
    public final GlideRequestOptions clone() {
        // Made final and narrowed so copies stay GlideRequestOptions. The cast holds because the
        // base clone keeps the runtime class.
        return (GlideRequestOptions) super.clone();
    }

    /**
     * withOptionalCenterCrop
     */
    public final GlideRequestOptions withOptionalCenterCrop() {
        // Unlike centerCrop, the optional form leaves resource types it cannot transform untouched
        // instead of failing on them.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    /**
     * withOverride
     */
    public final GlideRequestOptions withOverride(int size) {
        // One size is used for both sides; for example, 200 asks for a 200 by 200 target.
        return (GlideRequestOptions) super.override(size);
    }

    /**
     * withPlaceholderResId
     */
    public final GlideRequestOptions withPlaceholderResId(int resourceId) {
        // Shown while the load is running.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    /**
     * withPlaceholderDrawable
     */
    public final GlideRequestOptions withPlaceholderDrawable(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    /**
     * fallback
     */
    @Override
    public com.bumptech.glide.request.RequestOptions fallback(int resourceId) {
        return withFallbackResId(resourceId);
    }

    /**
     * fallback
     */
    @Override
    public com.bumptech.glide.request.RequestOptions fallback(Drawable drawable) {
        return withFallbackDrawable(drawable);
    }

    /**
     * fitCenter
     */
    @Override
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return withFitCenter();
    }

    /**
     * format
     */
    @Override
    public com.bumptech.glide.request.RequestOptions format(DecodeFormat format) {
        return withFormat(format);
    }

    /**
     * frame
     */
    @Override
    public com.bumptech.glide.request.RequestOptions frame(long frameTimeMicros) {
        // frameTimeMicros is in microseconds; for example, 1000000 selects the video frame at one
        // second.
        return withFrame(frameTimeMicros);
    }

    /**
     * withCenterCrop
     */
    public final GlideRequestOptions withCenterCrop() {
        // GlideRequestBuilder.withCenterCrop reaches the base center crop through this method.
        return (GlideRequestOptions) super.centerCrop();
    }

    /**
     * withOptionalFitCenter
     */
    public final GlideRequestOptions withOptionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    /**
     * withFitCenter
     */
    public final GlideRequestOptions withFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    /**
     * withOptionalCenterInside
     */
    public final GlideRequestOptions withOptionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    /**
     * withCenterInside
     */
    public final GlideRequestOptions withCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    /**
     * withOptionalCircleCrop
     */
    public final GlideRequestOptions withOptionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    /**
     * withCircleCrop
     */
    public final GlideRequestOptions withCircleCrop() {
        // GlideRequestBuilder.withCircleCrop reaches the base circle crop through this method.
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * lock
     */
    @Override
    public com.bumptech.glide.request.RequestOptions lock() {
        return withLock();
    }

    /**
     * onlyRetrieveFromCache
     */
    @Override
    public com.bumptech.glide.request.RequestOptions onlyRetrieveFromCache(boolean flag) {
        return withOnlyRetrieveFromCache(flag);
    }

    /**
     * optionalCenterCrop
     */
    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    /**
     * optionalCenterInside
     */
    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    /**
     * optionalCircleCrop
     */
    @Override
    public com.bumptech.glide.request.RequestOptions optionalCircleCrop() {
        return withOptionalCircleCrop();
    }

    /**
     * optionalFitCenter
     */
    @Override
    public com.bumptech.glide.request.RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    /**
     * optionalTransform
     */
    @Override
    public com.bumptech.glide.request.RequestOptions optionalTransform(Transformation transformation) {
        return withOptionalTransformation(transformation);
    }

    /**
     * optionalTransform
     */
    @Override
    public com.bumptech.glide.request.RequestOptions optionalTransform(Class resourceClass, Transformation transformation) {
        // Raw types pass any class and transformation pairing through to
        // withOptionalTransformForClass.
        return withOptionalTransformForClass(resourceClass, transformation);
    }

    /**
     * override
     */
    @Override
    public com.bumptech.glide.request.RequestOptions override(int size) {
        return withOverride(size);
    }

    /**
     * override
     */
    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        // Forwards to withOverrideSize; for example, 300, 200 asks for a target 300 wide and 200
        // high.
        return withOverrideSize(width, height);
    }

    /**
     * placeholder
     */
    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(int resourceId) {
        return withPlaceholderResId(resourceId);
    }

    /**
     * placeholder
     */
    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(Drawable drawable) {
        return withPlaceholderDrawable(drawable);
    }

    /**
     * priority
     */
    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    /**
     * set
     */
    @Override
    public com.bumptech.glide.request.RequestOptions set(Option option, Object value) {
        // Raw Option and Object accept any key and value pairing; nothing here checks that the
        // value fits the option's type.
        return withOption(option, value);
    }

    /**
     * signature
     */
    @Override
    public com.bumptech.glide.request.RequestOptions signature(Key key) {
        return withSignature(key);
    }

    /**
     * sizeMultiplier
     */
    @Override
    public com.bumptech.glide.request.RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    /**
     * skipMemoryCache
     */
    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean flag) {
        return withSkipMemoryCache(flag);
    }

    /**
     * theme
     */
    @Override
    public com.bumptech.glide.request.RequestOptions theme(Resources.Theme theme) {
        return withTheme(theme);
    }

    /**
     * timeout
     */
    @Override
    public com.bumptech.glide.request.RequestOptions timeout(int timeoutMs) {
        return withTimeout(timeoutMs);
    }

    /**
     * transform
     */
    @Override
    public com.bumptech.glide.request.RequestOptions transform(Transformation transformation) {
        return withTransformation(transformation);
    }

    /**
     * transform
     */
    @Override
    public com.bumptech.glide.request.RequestOptions transform(Class resourceClass, Transformation transformation) {
        // Raw types here skip the check that the transformation matches resourceClass.
        return withTransformForClass(resourceClass, transformation);
    }

    /**
     * transforms
     */
    @Override
    public com.bumptech.glide.request.RequestOptions transforms(Transformation[] transformations) {
        // The raw array goes to withTransforms unchecked, so its elements are treated as bitmap
        // transformations.
        return withTransforms(transformations);
    }

    /**
     * withSizeMultiplier
     */
    public final GlideRequestOptions withSizeMultiplier(float sizeMultiplier) {
        // sizeMultiplier scales the target size; for example, 0.5 on a 400 by 300 target decodes
        // at about 200 by 150.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * useUnlimitedSourceGeneratorsPool
     */
    @Override
    public com.bumptech.glide.request.RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return withUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * withFrame
     */
    public final GlideRequestOptions withFrame(long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * withTransformForClass
     */
    public final <T> GlideRequestOptions withTransformForClass(Class<T> resourceClass, Transformation<T> transformation) {
        // Limits the transformation to resources of resourceClass, unlike withTransformation,
        // which targets bitmaps.
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    /**
     * withOptionalTransformation
     */
    public final GlideRequestOptions withOptionalTransformation(Transformation<Bitmap> transformation) {
        // Optional form of withTransformation: resource types it cannot handle are left as they
        // are.
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * withOverrideSize
     */
    public final GlideRequestOptions withOverrideSize(int width, int height) {
        // Sets width and height separately, where withOverride uses one value for both.
        return (GlideRequestOptions) super.override(width, height);
    }
}
