// Stand-in for the ImageCacheTactics library: a bitmap cache in memory, sized in bytes.
package com.superbearman6.imagecachetatics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCacheManager {
    private LruCache<String, Bitmap> memory;

    public static ImageCacheManager getImageCacheService(Context context, int mode, String name) {
        return new ImageCacheManager();
    }

    public void setMax_Memory(int bytes) {
        memory = new LruCache<String, Bitmap>(bytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }
}
