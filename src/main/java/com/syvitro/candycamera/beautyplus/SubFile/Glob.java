package com.syvitro.candycamera.beautyplus.SubFile;

/** Values the screens share: the photo being edited and the text that goes with a shared image. */
public class Glob {
    /** Path of the current photo. */
    public static String shareuri;
    public static String app_name = "Beauty Photo Editor";
    /** Store link prefix; the package name is appended to it. */
    public static String app_link = "https://play.google.com/store/apps/details?id=";
    /** Folder under Pictures that saved edits go to. */
    public static String Edit_Folder_name = "Beauty Photo Editor";
}
