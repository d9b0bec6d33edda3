/*
 * Key-value file cache in the ACache folder under the app cache directory, with one shared
 * instance per directory path held in a static map. Each key maps to a file named by the key's MD5
 * as 32 hex digits, so any key string gives a valid file name. Strings are stored as UTF-8 bytes
 * and objects through Java serialization, both through the synchronized write and read. Putting
 * null removes the entry, and read failures come back as null.
 */
package com.ixneren.readerapi.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值文件缓存: 每个键一个文件, 放在应用缓存目录的 ACache 下. 字符串以 UTF-8 保存, 对象以 java 序列化保存
 */
public class ACacheHelper {

    /**
     * Keyed by absolute directory path and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ACacheHelper> INSTANCES = new HashMap<>();

    private final File dir;

    protected ACacheHelper(File dir) {
        this.dir = dir;
        // write repeats this check, so a folder deleted later is created again before the next
        // write.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    boolean isIn(File dir) {
        return this.dir.getAbsolutePath().equals(dir.getAbsolutePath());
    }

    public static ACacheHelper get(Context context) {
        // Built from the application context, so any Context leads to the same folder and the same
        // instance.
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACacheHelper cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACacheHelper(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public static ACacheHelper getInstance(Context context) {
        return get(context);
    }

    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it with
            // leading zeros, so a digest whose top byte is 0 still gives 32 characters.
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            // Used only if MD5 or UTF-8 is unavailable; the file name is then the key's decimal
            // hashCode.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    /**
     * Replaces the whole file. I/O errors are printed and dropped, so a failed write is not
     * reported to the caller.
     */
    private synchronized void write(String key, byte[] data) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * A missing file gives null, which getAsString and getAsObject pass on.
     */
    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the whole file into memory in 4096-byte chunks.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public void put(String key, String value) {
        // Null deletes the entry, so later reads of the key return null.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getAsString(String key) {
        // Decodes the bytes as UTF-8 whatever was stored; a key written with put(String,
        // Serializable) comes back as its serialized bytes read as text.
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public String getString(String key) {
        return getAsString(key);
    }

    /**
     * A value whose static type is String goes to put(String, String) and is stored as text; only
     * a value typed as Serializable is serialized here.
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.flush();
            // The object is fully serialized in memory before the file is touched, so a
            // serialization failure leaves the old entry in place.
            write(key, bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(oos);
        }
    }

    public void putObject(String key, Serializable value) {
        put(key, value);
    }

    /**
     * 读出以 put(String, Serializable) 保存的对象, 没有或读取失败时为 null
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            // Any failure, such as corrupt bytes or a class that cannot be found, returns null;
            // callers cast the result themselves.
            return ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            close(ois);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when there was no file to delete; synchronized with read and write on the
        // same instance.
        return file(key).delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // Errors on close are ignored, since the data has already been read or written by
                // then.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
