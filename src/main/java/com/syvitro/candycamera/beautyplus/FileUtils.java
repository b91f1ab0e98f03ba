package com.syvitro.candycamera.beautyplus;

import com.syvitro.candycamera.beautyplus.SubFile.Glob;
import com.syvitro.candycamera.beautyplus.base.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The one share file in the temp folder (served by res/xml/file_paths.xml), overwritten with a
     * copy of the image at Glob.shareuri, to be handed to another app.
     */
    public static File createTmpImageFile() throws IOException {
        File source = new File(Glob.shareuri);
        String name = source.getName();
        File dir = new File(Global.TEMP_FOLDER_NAME);
        File tmpFile = new File(dir, "share" + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
        copy(new FileInputStream(source), tmpFile);
        return tmpFile;
    }

    /** Writes the stream to the file, creating its folder, and closes the stream. */
    public static void copy(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
