package com.syvitro.candycamera.beautyplus.base;

import android.os.Environment;

public class Global {
    /** The editors' working folder on external storage; emptied when the beauty screen is left. */
    public static final String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.BeautyTemp";
}
