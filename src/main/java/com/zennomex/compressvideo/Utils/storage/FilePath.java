package com.zennomex.compressvideo.Utils.storage;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FilePath {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * The file's size in the largest unit that keeps it at 1 or more, with up to two decimals,
     * such as "1.5 MB".
     */
    public static String getFileSize(File file) {
        double size = file.length();
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(size) + " " + UNITS[unit];
    }
}
