/*
 * Checks whether external storage is writable and creates a file, together with its folders,
 * returning it as a Uri.
 */
package app.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具。
 */
public class FileUtils {

    /**
     * 外部存储（SD 卡）是否已挂载。
     */
    public static boolean isSdCardMounted() {
        // A card mounted read-only reports a different state, so this is true only when storage
        // can be written.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates dir (with its parents) and the file name inside it if missing, and returns the
     * file's Uri. An existing file is kept as it is.
     */
    public static Uri createFileUri(String dir, String name) throws IOException {
        File folder = new File(dir);
        // If dir exists as a plain file, mkdirs fails and the call throws instead of creating
        // anything.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create directory " + folder);
        }
        File file = new File(folder, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + file);
        }
        return Uri.fromFile(file);
    }
}
