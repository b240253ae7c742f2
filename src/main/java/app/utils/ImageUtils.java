/*
 * Image helpers: they build server image URLs from a sign and size, locate the local image folder,
 * and decode, rotate, scale and save bitmaps. They also resolve a picked Uri to a file path and
 * upload a file. loadBitmap with a Uri reads the image twice: first only its size through
 * decodeStream, then the pixels at a sample size chosen from that size. Streams and cursors opened
 * here are always closed in finally blocks, and most failures are printed and turned into null or
 * "" rather than thrown.
 */
package app.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sylerix.staffy.walkthedog.App;
import com.sylerix.staffy.walkthedog.model.ImageUpload;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import app.network.ApiServiceHolder;
import app.network.ResultObserver;
import app.network.ServiceFactory;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片工具：图片地址、图片目录、位图读写与上传。
 */
public class ImageUtils {

    /**
     * The same folder name is used under the external files dir and for the internal fallback.
     */
    private static final String IMAGE_DIR_NAME = "images";

    /**
     * Longer side a picked or captured image is decoded down to, so a camera photo does not
     * exhaust memory.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    /**
     * Image URL for an image sign at a size in pixels. Fills the template v1/init stored under
     * "imageUrlDefine" (ServiceFactory.IMAGE_URL_TEMPLATE if none): #sign becomes the sign and
     * #rule the size, e.g. sign "ab12" and 200 give "...sign=ab12&rule=200". An empty sign, as of
     * a dog without a photo, gives "...sign=&rule=200", for which the server answers its default
     * picture.
     */
    public static String getImageUrl(Context context, String sign, int size) {
        // A null sign becomes empty so that replace below never receives null.
        if (sign == null) {
            sign = "";
        }
        // PrefsUtil gives "" when no template has been stored yet, which TextUtils.isEmpty
        // catches.
        String template = PrefsUtil.getString(context, "imageUrlDefine");
        if (TextUtils.isEmpty(template)) {
            template = ServiceFactory.IMAGE_URL_TEMPLATE;
        }
        // Every occurrence of #sign and #rule is replaced, not just the first.
        return template.replace("#sign", sign).replace("#rule", String.valueOf(size));
    }

    /**
     * The app's image folder under its external files dir (internal files dir if no external
     * storage), created if missing. Ends with File.separator.
     */
    public static String getImageDir() {
        Context context = App.getInstance();
        // getExternalFilesDir returns null when external storage is unavailable; otherwise it
        // creates the folder itself.
        File dir = context.getExternalFilesDir(IMAGE_DIR_NAME);
        if (dir == null) {
            dir = new File(context.getFilesDir(), IMAGE_DIR_NAME);
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, as in getImageDir() +
        // "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 从文件路径读取位图，失败返回 null。
     */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // decodeFile returns null for a missing or non-image file and decodes at full resolution
        // with no size limit.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Reads the image at uri (file or content), scaled down by a power of two until its longer
     * side is at most 2048 px. Null if it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills in width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        if (!decodeStream(context, uri, options)) {
            return null;
        }
        int sampleSize = 1;
        // Integer division decides the sample size. A 4000×3000 photo gives 4000/2 = 2000 ≤ 2048,
        // so sample 2 and a 2000×1500 bitmap. A 4100-wide photo gives 2050 at sample 2 and needs
        // 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, and a new stream is opened because the first one
        // was consumed and closed.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, which is treated as unreadable.
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            // When decoding fails the sizes are left at -1, so a non-image gives false.
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * File path behind uri: the path of a file Uri, or the MediaStore DATA column of a content
     * Uri. Falls back to uri.getPath(), or "" when there is none.
     */
    public static String getRealPath(Context context, Uri uri) {
        // uri must not be null. Only content Uris are queried; file Uris go straight to getPath.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column, and the value
                    // can be null; both cases fall through to getPath.
                    if (column >= 0 && !cursor.isNull(column)) {
                        return cursor.getString(column);
                    }
                }
            } catch (RuntimeException e) {
                // A provider can throw at query time, for example without read permission; the
                // fallback is then used.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // For a content Uri this fallback is the Uri's path part, which need not be a file on
        // disk.
        String path = uri.getPath();
        return path == null ? "" : path;
    }

    /**
     * 按角度顺时针旋转位图。
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap instance.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The input is not recycled here. A 90-degree turn swaps the sides, so 400×300 becomes
        // 300×400; other angles give the larger bounding size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按比例缩放位图，null 原样返回。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // For example, scale 0.5 on 800×600 gives 400×300; the input is kept, so the caller holds
        // both bitmaps.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes bitmap to file: JPEG when the name ends in .jpg or .jpeg, PNG otherwise. Parent
     * folders are created; a null bitmap or a write error leaves no usable file.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        // Lower-casing with Locale.US makes "PHOTO.JPG" match whatever the device language.
        String name = file.getName().toLowerCase(Locale.US);
        boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (jpeg) {
                // JPEG at quality 90 drops alpha; PNG is lossless and ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Flushing before close pushes any buffered bytes into the file.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Reads a drawable or mipmap resource as an RGB_565 bitmap without density scaling, taking
     * every sampleSize-th pixel (1 = full size).
     */
    public static Bitmap readBitmap(Context context, int resId, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel instead of four and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // A sample size of 0 or below is raised to 1 (full size); 2 halves each side.
        options.inSampleSize = Math.max(1, sampleSize);
        // openRawResource hands over the raw file bytes, which is why no density scaling happens.
        // An unknown id throws Resources.NotFoundException.
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Uploads file as the multipart part "image" (image/png) to v1/imageupload on the io
     * scheduler; observer gets the result on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static Subscription uploadImage(File file, ResultObserver<ImageUpload> observer) {
        // The media type is always image/png, whatever format the file holds.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        // Unsubscribing the returned Subscription stops delivery to the observer.
        return ApiServiceHolder.getInstance().uploadImage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static void closeQuietly(Closeable closeable) {
        // Null is accepted, for streams that failed to open, and close errors are ignored.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
