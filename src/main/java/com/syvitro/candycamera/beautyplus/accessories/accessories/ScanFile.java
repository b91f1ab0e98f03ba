package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Keeps the gallery in step with files the app writes or deletes. */
public class ScanFile {
    public ScanFile() {
    }

    public ScanFile(Context context) {
    }

    /** Has the media scanner look at the path again, so the gallery adds or drops it. */
    public void refreshAlbum(Context context, String path, int sdkInt) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
