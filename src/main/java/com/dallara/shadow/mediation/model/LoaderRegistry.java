/*
 * Maps integer ad-source types to loaders; getLoader never returns null, since a type with no
 * registered loader gets a fresh EmptySourceLoader that reports an error through the callback.
 */
package com.dallara.shadow.mediation.model;

import android.util.SparseArray;

import com.dallara.shadow.mediation.listener.Loader;

public class LoaderRegistry {

    public final SparseArray<Loader<?>> loaders;

    public LoaderRegistry() {
        loaders = new SparseArray<>();
    }

    public void registerLoader(int type, Loader loader) {
        // Registering the same type again replaces the earlier loader.
        loaders.put(type, loader);
    }

    public <T> Loader<T> getLoader(int type) {
        Loader<T> loader = (Loader<T>) loaders.get(type);
        if (loader == null) {
            return new EmptySourceLoader();
        }
        return loader;
    }

}
