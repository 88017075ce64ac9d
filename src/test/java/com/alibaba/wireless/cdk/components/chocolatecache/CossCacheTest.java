/*
 * Checks the block cache file's round trip: values written through one CossCache come back byte
 * for byte after closing and reopening at the same path. Removing one value leaves the other, and
 * clearing drops the rest. The second test saves an image through ChocolateDiskCache and checks
 * that it is still there after a flush. Both tests register StatFs figures for the cache directory
 * before writing.
 */
package com.alibaba.wireless.cdk.components.chocolatecache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.cdk.components.imageloader.ImageLoaderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The single-file block cache behind the image disk cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CossCacheTest {

    /**
     * The size passed to each open, the same on reopen as on first open.
     */
    private static final int SIZE = 1024 * 1024;

    @Test
    public void writeReopenReadRemoveClear() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        // Robolectric's StatFs reports no free space unless told otherwise; the cache checks it on
        // every write.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        String path = new File(dir, "test.cache").getPath();
        byte[] first = "first value".getBytes(StandardCharsets.UTF_8);
        // 5000 bytes cycling through every byte value, zero and negatives included, so the value
        // is more than a short string.
        byte[] second = new byte[5000];
        for (int i = 0; i < second.length; i++) {
            second[i] = (byte) i;
        }

        CossCache cache = CossCache.open(path, SIZE);
        assertTrue(cache.write("first", first));
        assertTrue(cache.write("second", second));
        cache.close();

        CossCache reopened = CossCache.open(path, SIZE);
        // A new object after close, so the reads below come from the file, not from memory.
        assertNotSame(cache, reopened);
        assertArrayEquals(first, reopened.read("first").mData);
        assertArrayEquals(second, reopened.read("second").mData);

        // remove returns true for a present key; after that, read gives null and contains gives
        // false, while the other key stays.
        assertTrue(reopened.remove("first"));
        assertFalse(reopened.contains("first"));
        assertNull(reopened.read("first"));
        assertTrue(reopened.contains("second"));

        assertTrue(reopened.clear());
        assertFalse(reopened.contains("second"));
        reopened.close();
    }

    @Test
    public void flushKeepsTheSavedImages() throws Exception {
        ImageLoaderUtils.DiskCacheOptions options = new ImageLoaderUtils.DiskCacheOptions();
        options.diskCacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chocolate");
        // The stats must be registered for the directory the disk cache options point at, since
        // that is where the cache writes.
        ShadowStatFs.registerStats(options.diskCacheDir, 100000, 100000, 100000);
        ChocolateDiskCache cache = ChocolateDiskCache.getInstance(options);
        // The image URL is the key; true means the bytes were saved.
        assertTrue(cache.saveImageBytes("http://img.example/a.png", "image".getBytes(StandardCharsets.UTF_8), options));

        cache.flush();
        assertTrue(cache.contains("http://img.example/a.png"));
    }
}
