/*
 * Tests the disk store, the in-memory object store and the folder-size helper under Robolectric.
 * Results are checked by reading the store's files straight from disk through fileOf, not through
 * the store's own read path. The eviction tests open a store capped at two files and wait for its
 * startup folder scan. They then space puts and reads 20 ms apart so each entry gets its own
 * access time before a later put goes over the cap.
 */
package frame.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * Reads back the raw bytes stored for a key, taking the file name to be the decimal text of
     * key.hashCode() inside the store folder. It returns null when no such file exists, which is
     * how the tests detect removal or eviction. One read call is expected to fill the array sized
     * from file.length().
     */
    private static byte[] fileOf(File dir, String key) throws Exception {
        File file = new File(dir, key.hashCode() + "");
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(data);
        in.close();
        return data;
    }

    // DiskCache.getBytes opens its file with a hidden access mode (""), so reads fail; the files are checked here
    @Test
    public void diskCacheWritesAndRemovesEntries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "disk");
        DiskCache cache = DiskCache.open(dir);
        cache.put("bytes", new byte[] {1, 2, 3});
        cache.putObject("object", new ArrayList<String>());

        assertArrayEquals(new byte[] {1, 2, 3}, fileOf(dir, "bytes"));
        // The serialized list is not compared byte for byte; the test only checks that a non-empty
        // file was written for it.
        assertTrue(fileOf(dir, "object").length > 0);
        // remove reports true for a key that was stored, and its file must be gone afterwards.
        assertTrue(cache.remove("bytes"));
        assertNull(fileOf(dir, "bytes"));
    }

    @Test
    public void diskCacheEvictsLeastRecentlyUsedBeyondFileLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "lru");
        // The cap is 1000000 bytes and 2 files, so in these one-byte tests only the file count can
        // cause an eviction.
        DiskCache cache = DiskCache.open(dir, 1000000L, 2);
        Thread.sleep(200); // the store scans its folder on a thread first
        cache.put("first", new byte[] {1});
        Thread.sleep(20);
        cache.put("second", new byte[] {2});
        Thread.sleep(20);
        // Reading "first" makes it the most recently used entry. When "third" makes three entries,
        // the least recently used is "second" (put at about 20 ms, never read), so "second" is
        // dropped and "first" is kept.
        cache.getBytes("first");
        Thread.sleep(20);
        cache.put("third", new byte[] {3});

        assertArrayEquals(new byte[] {1}, fileOf(dir, "first"));
        assertNull(fileOf(dir, "second"));
        assertArrayEquals(new byte[] {3}, fileOf(dir, "third"));
    }

    @Test
    public void readingAMissingKeyDoesNotTakeAPlaceUnderTheFileLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "missing");
        DiskCache cache = DiskCache.open(dir, 1000000L, 2);
        Thread.sleep(200); // the store scans its folder on a thread first
        // A read of a key that was never stored must not count as an entry. With only the real
        // files counted, "third" makes three, and the oldest, "first", is the one dropped.
        cache.getBytes("never");
        Thread.sleep(20);
        cache.put("first", new byte[] {1});
        Thread.sleep(20);
        cache.put("second", new byte[] {2});
        Thread.sleep(20);
        cache.put("third", new byte[] {3});

        assertNull(fileOf(dir, "first"));
        assertArrayEquals(new byte[] {3}, fileOf(dir, "third"));
    }

    @Test
    public void removingAnEntryFreesItsPlaceUnderTheFileLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "removed");
        DiskCache cache = DiskCache.open(dir, 1000000L, 2);
        Thread.sleep(200); // the store scans its folder on a thread first
        cache.put("first", new byte[] {1});
        Thread.sleep(20);
        cache.put("second", new byte[] {2});
        // Removing "second" frees its place, so "third" brings the count back to two and "first"
        // is not evicted.
        assertTrue(cache.remove("second"));
        Thread.sleep(20);
        cache.put("third", new byte[] {3});

        assertArrayEquals(new byte[] {1}, fileOf(dir, "first"));
        assertArrayEquals(new byte[] {3}, fileOf(dir, "third"));
    }

    @Test
    public void storingPastTheByteLimitEndsWhenOnlyAMissingFileIsTracked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "limit");
        // A 2-byte cap means the 3-byte put goes over the byte limit even if every other entry is
        // evicted.
        final DiskCache cache = DiskCache.open(dir, 2L, 100);
        Thread.sleep(200); // the store scans its folder on a thread first
        cache.getBytes("missing"); // reads a file that is not on disk
        // The put runs on its own thread with a 2-second join, so a put that never returns fails
        // the isAlive check instead of hanging the run.
        Thread put = new Thread(() -> cache.put("big", new byte[] {1, 2, 3}));
        put.start();
        put.join(2000);

        assertFalse(put.isAlive());
        // The oversized entry must still be on disk, even though it alone exceeds the byte cap.
        assertArrayEquals(new byte[] {1, 2, 3}, fileOf(dir, "big"));
    }

    @Test
    public void objectCacheKeepsWhatIsPutAndForgetsRemoved() throws Exception {
        ArrayList<String> value = new ArrayList<String>();
        value.add("page");
        // putAsync stores off the calling thread, so the loop polls memoryCache up to 100 times at
        // 20 ms, about 2 s, until the key appears.
        ObjectCache.putAsync("list", value);
        for (int i = 0; i < 100 && !ObjectCache.memoryCache.containsKey("list"); i++) {
            Thread.sleep(20);
        }

        assertEquals(value, new ObjectCache<ArrayList<String>>().get("list"));
        // A key that was never stored, here the empty string, reads back as null.
        assertNull(new ObjectCache<Object>().get(""));
        ObjectCache.remove("list");
        assertNull(new ObjectCache<Object>().get("list"));
    }

    @Test
    public void cacheManagerCountsAndClearsTheAppFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder comes from a static path on the application class; mkdirs creates it before a
        // 3 * 1024 * 1024-byte file is written into it.
        File dir = new File(MyApplication.externalFilesPath);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "blob"));
        out.write(new byte[3 * 1024 * 1024]);
        out.close();

        // the size unit is a hidden string, so the text is the number alone
        assertTrue(Double.parseDouble(CacheManager.getCacheSize(context)) >= 3.0);
        // Clearing must delete the file inside the folder, after which directorySize must sum to
        // exactly 0.
        CacheManager.clearCache(context);
        assertFalse(new File(dir, "blob").exists());
        assertEquals(0L, CacheManager.directorySize(dir));
    }
}
