package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vellanix.ezcx.net.apublic.base.BaseApplication;

/**
 * Files of the app (photos, the downloaded update) in its cache folder.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static String getDefaultCacheDir() {
        File dir = BaseApplication.context.getExternalCacheDir();
        if (dir == null) {
            dir = BaseApplication.context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Copies in into dir/name and closes it; a failed copy throws an unchecked exception (callers
     * only catch the FileNotFoundException of opening in).
     *
     * @return the path of the file written
     */
    public static String saveFile(String dir, String name, InputStream in) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * @return the file a photo being taken is saved to
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static void deleteDir(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                }
                file.delete();
            }
        }
    }
}
