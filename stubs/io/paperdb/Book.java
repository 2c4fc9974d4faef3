// Stand-in for paperdb's Book (io.paperdb): only the members the app calls.
package io.paperdb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * One folder per book, one file per key. Values are kept as fastjson text with class names, so
 * strings, lists, maps and the app's own beans come back as the types written.
 */
public class Book {
    private static final ParserConfig CONFIG = new ParserConfig();

    static {
        CONFIG.setAutoTypeSupport(true);
    }

    private final File mDir;

    Book(File dir) {
        mDir = dir;
    }

    private File file(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized <T> Book write(String key, T value) {
        if (value == null) throw new IllegalArgumentException("Paper doesn't support writing null root values");
        mDir.mkdirs();
        String text = JSON.toJSONString(value, SerializerFeature.WriteClassName,
                SerializerFeature.DisableCircularReferenceDetect);
        try {
            File tmp = new File(mDir, ".tmp");
            Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
            if (!tmp.renameTo(file(key))) throw new IOException("rename failed: " + key);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't write " + key, e);
        }
        return this;
    }

    /** Returns defaultValue when the key is absent; its class also types the stored root. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File f = file(key);
        if (!f.exists()) return defaultValue;
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Class<?> type = defaultValue != null ? defaultValue.getClass() : Object.class;
            return (T) JSON.parseObject(text, type, CONFIG, Feature.SupportAutoType);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read " + key, e);
        }
    }

    public synchronized boolean contains(String key) {
        return file(key).exists();
    }

    public synchronized void delete(String key) {
        file(key).delete();
    }

    public synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        String[] names = mDir.list();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(".")) continue;
                try {
                    keys.add(URLDecoder.decode(name, "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
        return keys;
    }

    /** Removes every key of this book. */
    public synchronized void destroy() {
        for (String key : getAllKeys()) delete(key);
    }
}
