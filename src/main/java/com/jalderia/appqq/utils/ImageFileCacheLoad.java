/*
 * Loads bitmaps by URL through an in-memory LRU map, then a file in the app cache dir, then an
 * HTTP download on a new thread. loadImage is the entry point: a hit in memory or on disk is
 * returned at once, otherwise it returns null and the result arrives later through
 * OnLoadImageListener.onLoadImage. Downloads are written to the cache file first and decoded from
 * it, so the disk level is filled before memory. Both map caches are static and shared by every
 * instance, while the pending-request list and the listener belong to one instance.
 */
package com.jalderia.appqq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import com.example.utils.ZXB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 图片文件二级缓存系统<br>
 * <p/>
 * 第一级：强引用缓存（LinkedHashMap）， 缓存200张<br>
 * <p/>
 * 第二级：软引用缓存（ConcurrentHashMap）<br>
 * <p/>
 * 第三级：文件系统缓存<br>
 *
 */

public class ImageFileCacheLoad {


    /**
     * onLoadImage is called on the download thread, not the caller's, while the pending-request
     * list is locked.
     */
    public interface OnLoadImageListener {
        // 当下载图片结束时，触发的回调方法
        // 参数url是：下载图片的url
        // 参数bitmap是：下载的图片
        // 参数pImageId是：下载的图片的一些Id
        boolean onLoadImage(String url, Bitmap bitmap, ImageId pImageId);

        /**
         * When a listener is set, this replaces the default name for every read and write of the
         * disk cache, so it must map a URL to the same name each time and to a name that stays
         * inside the cache dir, or cacheFileFor rejects it.
         */
        String getFileName(String url);
    }

    private static final String TAG = "ImageFileCacheLoad";
    private static final boolean _DEBUGE = false;
    private Context context = null;
    /**
     * The first-level map holds at most 200 entries; putting a 201st evicts the least recently
     * used one.
     */
    private static final int MAX_CAPACITY = 200;
    /**
     * Receives each entry evicted from the first-level map, wrapped in a SoftReference so the
     * garbage collector may reclaim the bitmap.
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            100);
    /**
     * Access-ordered LinkedHashMap (third argument true), so get moves an entry to the newest end
     * and the eldest entry is the least recently used. The map is not thread-safe, which is why
     * every get and put here holds its lock.
     */
    private static HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(
            100, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        // Called by put after inserting; once size reaches 201, the eldest entry is copied into
        // the soft cache and dropped here, keeping the map at 200.
        protected boolean removeEldestEntry(java.util.Map.Entry<String, Bitmap> eldest) {
            if (size() > MAX_CAPACITY) {
                mSecondLevelCache.put(eldest.getKey(), new SoftReference<Bitmap>(
                        eldest.getValue()));
                return true;
            } else {
                return false;
            }
        }
    };
    private OnLoadImageListener mOnLoadImageListener = null;
    /**
     * Pending requests, including repeats for a URL that is already downloading. Entries for a URL
     * are removed when its download fails, or when it succeeds with a listener set. Every access
     * holds the lock because download threads also change the list.
     */
    private List<ImageId> downLoadImageIdList = new ArrayList<ImageId>();

    public ImageFileCacheLoad(Context context) {
        this.context = context;
    }

    /**
     * A null url or bitmap is ignored, so memory never holds a null value.
     */
    private void addImage2Cache(String url, Bitmap value) {
        if (value != null && url != null) {
            synchronized (mFirstLevelCache) {
                mFirstLevelCache.put(url, value);
                ZXB.LogMy(false, TAG, "将Bitmap存入一级缓存。");
            }
        }
    }

    /**
     * Checks memory first, then the disk file; a disk hit is promoted into memory so the next call
     * for the same URL skips decoding. Returns null when neither level has the image, and never
     * downloads.
     */
    public Bitmap getBitmapFromCache(Context context, String url) {
        Bitmap bitmap = getFromFirstLevelCache(url);
        if (bitmap != null) {
            ZXB.LogMy(false, TAG, "已从一级缓存取到图片。url=" + url);
        } else {
            bitmap = getFromSecondLevelFileCache(context, url);
            if (bitmap != null) {
                addImage2Cache(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The default file name is the url with its separators made underscores, so that it names a
     * direct child of the cache dir, the only place searchFile looks.
     */
    public String getFileName(String url) {
        return url.replace('/', '_');
    }

    private Bitmap getFromFirstLevelCache(String url) {
        synchronized (mFirstLevelCache) {
            Bitmap bitmap = mFirstLevelCache.get(url);
            if (bitmap != null) {
                ZXB.LogMy(false, TAG, "从一级缓存中取到了图片。");
            }
            return bitmap;
        }
    }

    /**
     * Reads the disk level, not the soft-reference map: it finds the cache file by the same name
     * rule the download uses and decodes it. An unreadable or non-image file yields null, just
     * like a missing one.
     */
    private Bitmap getFromSecondLevelFileCache(Context context, String url) {
        String filename = null;
        if (mOnLoadImageListener != null) {
            filename = mOnLoadImageListener.getFileName(url);
        } else {
            filename = getFileName(url);
        }
        String pathName = searchFile(context, filename);
        Bitmap bitmap = null;
        if (pathName == null || "".equals(pathName)) {
            // 文件缓存中没有这个文件。
            bitmap = null;
        } else {
            ZXB.LogMy(false, TAG, "已从二级缓存取到图片文件。url=" + url);
            bitmap = BitmapFactory.decodeFile(pathName);
            if (bitmap == null) {
                ZXB.LogMy(false, TAG, "但从图片文件解析出Bitmap失败。");
            } else {
                ZXB.LogMy(false, TAG, "从图片文件解析出Bitmap。url=" + url);
            }
        }
        return bitmap;
    }

    public OnLoadImageListener getmOnLoadImageListener() {
        return mOnLoadImageListener;
    }

    /**
     * 调用这个方法，如果一、二级缓存中都没有找到图片，会异步的从网上下载图片，所以返回的可能是null。<br>
     * 当异步下载结束后，通过mOnLoadImageListener.onLoadImage()这个方法通知调用者。但是，这个前提是要先设置好mOnLoadImageListener监听器
     *
     * @param pImageId
     * @return
     */
    public Bitmap loadImage(final ImageId pImageId) {
        Bitmap bitmap = null;
        // A null id, or a null or empty url, returns null without touching the caches or the
        // network.
        if (pImageId == null || pImageId.url == null || "".equals(pImageId.url)) {
            bitmap = null;
        } else {
            bitmap = getBitmapFromCache(context, pImageId.url);
            if (bitmap == null) {
                ZXB.LogMy(
                        false,
                        TAG,
                        "本地2级缓存都没找到，准备从网上下载:"
                                + pImageId.url);
                // 本地缓存中没找到，需要启动异步从网上下载了。
                boolean isOtherPrecessIsLoadingFromInternet = false;
                // Under the list lock, looks for a request with the same URL and then adds this
                // one either way, so a repeat waits for the download already running instead of
                // starting a second one. Example: two calls for URL U before it finishes start one
                // thread and produce two onLoadImage callbacks, one per ImageId.
                synchronized (downLoadImageIdList) {
                    for (ImageId p : downLoadImageIdList) {
                        if (p.getUrl().equals(pImageId.url)) {
                            // 等待异步通知
                            ZXB.LogMy(false, TAG, "其他进程正在从网上下载,等待异步通知:" + pImageId.url);
                            isOtherPrecessIsLoadingFromInternet = true;
                            break;
                        }
                    }
                    downLoadImageIdList.add(pImageId);
                }
                // Only the first request for a URL reaches the thread start below; later requests
                // return null now.
                if (isOtherPrecessIsLoadingFromInternet) {
                    return null;
                }
                ZXB.LogMy(false, TAG, "未从一二级缓存中取到图片。开始从网络下载。" + pImageId.url);
                // The thread writes the result into pImageId's bitmap field; the other waiting
                // ImageIds receive that same bitmap only as the onLoadImage argument.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = false;
                        // A RuntimeException from the download counts as failure, so the waiting
                        // entries are still cleared below.
                        try {
                            isSuccess = loadImageFromInternet(context, pImageId.url, pImageId);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (isSuccess) {
                            addImage2Cache(pImageId.url, pImageId.bitmap);
                            ZXB.LogMy(false, TAG, "已成功下载，放入一级缓存（之前已存入二级硬盘）。");
                            if (mOnLoadImageListener != null) {
                                // Matches are collected and removed after the loop, because
                                // removing entries during the for-each would throw
                                // ConcurrentModificationException.
                                List<ImageId> temp = new ArrayList<ImageId>();
                                synchronized (downLoadImageIdList) {
                                    for (ImageId p : downLoadImageIdList) {
                                        if (p.getUrl().equals(pImageId.url)) {
                                            ZXB.LogMy(
                                                    false,
                                                    TAG,
                                                    "下载结果返回，异步通知:"
                                                            + pImageId.url);
                                            mOnLoadImageListener.onLoadImage(
                                                    pImageId.url, pImageId.bitmap,
                                                    p);
                                            temp.add(p);
                                        }
                                    }
                                    downLoadImageIdList.removeAll(temp);
                                }
                                temp.clear();
                            }
                        } else {
                            // On failure, the waiters for this URL are dropped without any
                            // callback, so a later loadImage for that URL starts a new download.
                            List<ImageId> temp = new ArrayList<ImageId>();
                            synchronized (downLoadImageIdList) {
                                for (ImageId item : downLoadImageIdList) {
                                    if (item.getUrl().equals(pImageId.url)) {
                                        temp.add(item);
                                    }
                                }
                                downLoadImageIdList.removeAll(temp);
                            }
                            temp.clear();
                        }
                    }
                }).start();
                // Null here means pending: the caller learns of the bitmap only through
                // onLoadImage.
                bitmap = null;
            } else {
                ZXB.LogMy(false, TAG, "已经从本地缓存成功提取:" + pImageId.url);
            }
        }
        return bitmap;
    }

    /**
     * Returns true only after the body has been fully written to the cache file and read back. A
     * non-200 status, a missing body, an I/O error or a rejected file name returns false.
     */
    private boolean loadImageFromInternet(Context context, String url, ImageId imageId) {
        AndroidHttpClient client = null;
        boolean result;
        try {
            client = AndroidHttpClient.newInstance("Android");
            HttpParams p = client.getParams();
            //设置连接超时时间和缓冲区大小
            HttpConnectionParams.setConnectionTimeout(p, 50000);
            HttpConnectionParams.setSocketBufferSize(p, 50000);

            HttpGet httpGet = null;
            try {
                httpGet = new HttpGet(url);
                HttpResponse response = client.execute(httpGet);
                final int stateCode = response.getStatusLine().getStatusCode();
                if (stateCode != HttpStatus.SC_OK) {
                    ZXB.LogMy(false, TAG, "func [loadImage] stateCode="
                            + stateCode);
                    imageId.bitmap = null;
                    return false;
                }
                ZXB.LogMy(false, TAG, "func [loadImage] stateCode="
                        + stateCode);
                ZXB.LogMy(false, TAG, "HTTP请求成功。");
                final HttpEntity entity = response.getEntity();
                if (entity == null) {
                    return false;
                } else {
                    ZXB.LogMy(false, TAG, "可以取到entity。");
                }
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // 将下载的输入流保存到文件
                    String filename = null;
                    if (mOnLoadImageListener != null) {
                        filename = mOnLoadImageListener.getFileName(url);
                    } else {
                        filename = getFileName(url);
                    }
                    // cacheFileFor throws IOException for a name that resolves outside the cache
                    // dir, and the outer catch turns that into a false result.
                    File cacheFile = cacheFileFor(context, filename);
                    FileOutputStream fos = new FileOutputStream(cacheFile);
                    // written stays false if any read or write throws. The partial file is then
                    // closed and deleted, so searchFile never finds a truncated image, and the
                    // exception still propagates to the catch below.
                    boolean written = false;
                    try {
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        written = true;
                    } finally {
                        if (!written) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            cacheFile.delete();
                        }
                    }
                    inputStream.close();
                    ZXB.LogMy(false, TAG, "已下载图片并保存到文件系统。");
                    // Decodes from the saved file rather than from the network stream, so this
                    // bitmap matches what later disk hits will decode.
                    FileInputStream fis = new FileInputStream(cacheFile);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(fis);
                    } finally {
                        fis.close();
                    }
                    ZXB.LogMy(false, TAG, "从文件系统读出并解析成Bitmap。");
                    result = true;
                    imageId.bitmap = bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Releases any remaining entity content on every path out of the body
                    // handling.
                    entity.consumeContent();
                }
            } catch (ClientProtocolException e) {
                // Abort releases the connection held by the failed request.
                httpGet.abort();
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                httpGet.abort();
                e.printStackTrace();
                result = false;
            }
        } finally {
            // The client is closed on every path, including the early returns.
            if (client != null) {
                client.close();
            }
        }
        return result;
    }

    /**
     * Writes a bitmap as PNG to the same cache file name the loader reads, deleting any old file
     * first. Errors are only printed, so a failed save simply leaves no file.
     */
    private void saveBitmap2FileCache(Context context, String url, Bitmap bm) {
        String filename = null;
        if (mOnLoadImageListener != null) {
            filename = mOnLoadImageListener.getFileName(url);
        } else {
            filename = getFileName(url);
        }
        try {
            File f = cacheFileFor(context, filename);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            ZXB.LogMy(false, TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File cacheFileFor(Context context, String filename) throws IOException {
        // Both paths are made canonical, so ".." and symbolic links are resolved before the prefix
        // test. The trailing separator means only a real child passes, so a sibling directory
        // whose name starts with the cache dir's name, or the cache dir itself (name "" or "."),
        // is rejected. Example: "../x" resolves to the cache dir's parent and throws.
        File dir = context.getCacheDir().getCanonicalFile();
        File f = new File(dir, filename).getCanonicalFile();
        if (!f.getPath().startsWith(dir.getPath() + File.separator)) {
            throw new IOException("Invalid cache file name: " + filename);
        }
        return f;
    }

    /**
     * Looks only at direct children of the cache dir and matches the exact name. Returns the path
     * built from the cache dir and the name, or null; each lookup lists the whole directory.
     */
    private String searchFile(Context context, String filename) {
        File file = context.getCacheDir();
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.getName().equals(filename)) {
                return context.getCacheDir() + File.separator + filename;
            }
        }
        return null;
    }

    /**
     * Set this before loadImage so that finished downloads are reported. Changing it also changes
     * the file names used afterwards, so files saved under the old naming are no longer found.
     */
    public void setmOnLoadImageListener(OnLoadImageListener mOnLoadImageListener) {
        this.mOnLoadImageListener = mOnLoadImageListener;
    }


}
