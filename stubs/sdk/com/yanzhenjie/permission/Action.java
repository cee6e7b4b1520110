// Stand-in for the AndPermission library: what runs with the result.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
