// What Glide 4's annotation processor generates for the app's AppGlideModule (base/MyGlideModule): Glide looks this class up by
// name to apply the module's options and register its OssImg loader. This build runs no annotation processing over Kotlin, so
// it is written out here.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorvovo.hsehome.base.MyGlideModule;

import java.util.Collections;
import java.util.Set;

@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule = new MyGlideModule();

    /** Glide 4.9 makes it with no argument, later versions with the application context. */
    GeneratedAppGlideModuleImpl() {
    }

    GeneratedAppGlideModuleImpl(Context context) {
    }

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
        return Collections.emptySet();
    }
}
