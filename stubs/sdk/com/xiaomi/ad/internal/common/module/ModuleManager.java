// Stand-in for the Xiaomi ad SDK: no ad module is here, so getModule finds none.
package com.xiaomi.ad.internal.common.module;

import android.content.Context;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public static ModuleManager getInstance(Context context) {
        return INSTANCE;
    }

    public LoadedModule getModule(ModuleDescriptor descriptor) {
        return null;
    }

    public static class ModuleDescriptor {
        public ModuleDescriptor(String name) {
        }
    }
}
