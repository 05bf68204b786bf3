/*
 * Creates, reads and checks small text files, each located by a directory path and a file name
 * joined with the platform separator.
 */
package com.lp.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * Creates missing directories and the file, then overwrites any existing content. Data is
     * encoded with the platform default charset. If the directory cannot be made, createNewFile
     * throws IOException.
     */
    public static void writeFile(String path, String fileName, String data) throws IOException {
        File files = new File(path);
        if (!files.exists()) {
            files.mkdirs();
        }
        File file = new File(path + File.separator + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data.getBytes());
        }
    }

    public static boolean fileExists(String path, String fileName) {
        return new File(path + File.separator + fileName).exists();
    }

    /**
     * Reads the whole file as UTF-8 into a buffer sized by available(). Returns an empty string
     * when the file cannot be opened or read.
     */
    public static String readFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        String machine = "";
        try (FileInputStream father = new FileInputStream(file)) {
            byte[] buffer = new byte[father.available()];
            father.read(buffer);
            machine = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return machine;
    }

    /**
     * True only when the file is both readable and writable. A missing file gives false.
     */
    public static boolean canReadWrite(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        if (file.canRead() && file.canWrite()) {
            return true;
        }
        return false;
    }
}
