package com.velvono.data.info;

public final class ReaderFactory {
    public static final ReaderFactory INSTANCE = new ReaderFactory();
    
    // The URL and folder take their default values
    public final Reader createAssetOnlyReader(String key) {
        return new Reader(key);
    }
    
    /**
     * Same default construction as the asset-only reader, then marked to update per day from the
     * given URL.
     */
    public final Reader createPerDayReader(String key, String url) {
        Reader reader = new Reader(key);
        reader.setMUpdatePolityType(Reader.UpdatePolity.PerDay);
        reader.setMUrl(url);
        return reader;
    }
    
    /**
     * Same as the per-day reader, but marked to update in time.
     */
    public final Reader createIntimeReader(String key, String url) {
        Reader reader = new Reader(key);
        reader.setMUpdatePolityType(Reader.UpdatePolity.InTime);
        reader.setMUrl(url);
        return reader;
    }
    
    /**
     * Takes an explicit empty second argument and "json/" third argument, and is marked encoded.
     * This is the only factory method that registers its reader with QueryReader.
     */
    public final Reader createHandBookReader(String readerKey) {
        Reader reader = new Reader(readerKey, "", "json/");
        reader.setMEncoded(true);
        QueryReader.INSTANCE.register(reader);
        return reader;
    }
    
    private ReaderFactory() {
        super();
    }
}
