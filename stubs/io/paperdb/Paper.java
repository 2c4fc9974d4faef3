// Stand-in for paperdb's Paper (io.paperdb): only the members the app calls.
package io.paperdb;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Entry point: books live as folders under the app's files dir. */
public class Paper {
    private static final Map<String, Book> BOOKS = new HashMap<>();
    private static File sRoot;

    public static synchronized void init(Context context) {
        BOOKS.clear();
        sRoot = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
    }

    public static synchronized Book book(String name) {
        if (sRoot == null) throw new IllegalStateException("Paper.init is not called");
        Book book = BOOKS.get(name);
        if (book == null) {
            book = new Book(new File(sRoot, name));
            BOOKS.put(name, book);
        }
        return book;
    }
}
