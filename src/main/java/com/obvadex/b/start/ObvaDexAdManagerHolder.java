// The in-house ad SDK (com.obvadex.zkad): the manager that makes ad loaders.
package com.obvadex.b.start;

import com.obvadex.b.main.ObvaDexAdNative;

public class ObvaDexAdManagerHolder {
    private static final ObvaDexAdManagerHolder INSTANCE = new ObvaDexAdManagerHolder();

    public static ObvaDexAdManagerHolder get() {
        return INSTANCE;
    }

    public ObvaDexAdNative createObvaDexAdNative() {
        return new ObvaDexAdNative();
    }
}
