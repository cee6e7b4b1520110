// Stand-in for the Xiaomi ad SDK: a downloaded code module (none is ever loaded here).
package com.xiaomi.ad.internal.common.module;

public interface LoadedModule {
    ClassLoader getClassLoader();

    int getVersion();
}
