/*
 * Connects Glide to the app's ILGlideModule by forwarding every option, component and
 * manifest-parsing call to one ILGlideModule instance. It also makes each request manager Glide
 * creates an instance of the app's GlideRequests, and it excludes no module classes.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.pririfen.dvdimageloader.glide.ILGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes from the app's module: Glide loads it by this name, applies
 * ILGlideModule's options and hands out the app's GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ILGlideModule appGlideModule = new ILGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide calls this factory for each new request manager, so every one it hands out is
        // built as the app's GlideRequests from the same four arguments.
        return (glide, lifecycle, treeNode, context) ->
                new com.pririfen.dvdimageloader.glide.GlideRequests(glide, lifecycle, treeNode, context);
    }
}
