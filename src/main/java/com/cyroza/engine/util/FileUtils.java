package com.cyroza.engine.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading and writing the engine's data files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Writes a temporary file beside the target and renames it, so the target is never half
     * written.
     */
    public static void write(String path, byte[] data) throws IOException {
        File target = new File(path);
        target.getParentFile().mkdirs();
        File temp = new File(path + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(data);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot replace " + path);
        }
    }

    /**
     * The trimmed first line of a file, or null when it cannot be read.
     */
    public static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }

}
