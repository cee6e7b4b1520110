// Stand-in for the Xiaomi ad SDK: the background threads ad requests run on.
package com.xiaomi.ad.internal.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();
}
