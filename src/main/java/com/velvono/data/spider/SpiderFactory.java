package com.velvono.data.spider;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.spider.SpiderTools.PARSER;
import com.velvono.ui.diamon.DiamondFragment;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 管理Spider和VideoFactory,方便添加更多的
 */
public final class SpiderFactory {

    private static String SEARCH_TOUTIAO;
    private static String SEARCH_FENG;
    private static String AUTHOR_TOUTIAO;
    private static String SEARCH_BILIBILI;
    private static String SEARCH_YOUTUBE;
    private static String AUTHOR_YOUKU;
    private static String SEARCH_YOUKU;
    private static String DOC4399;
    private static String WENDA4399;
    private static String WENDA_PIC_4399;
    private static String SEARCH_4399;


    /**
     * Keyed by spider name; the first creator registered for a name wins, and later adds for the
     * same name are ignored.
     */
    private static HashMap<String, Function0<ISpider>> mSpiderCreatorMap;
    /**
     * Keyed by parser type; like the spider map, only the first creator registered per type is
     * kept.
     */
    private static HashMap<SpiderTools.PARSER, Function1<ParserInfo, ISupportFragment>> mVideoFagmentCreatorMap;

    public static final SpiderFactory INSTANCE;

    private SpiderFactory() {
    }

    static {
        AUTHOR_TOUTIAO = "author_toutiao";
        AUTHOR_YOUKU = "author_youku";
        DOC4399 = "doc_4399";
        SEARCH_4399 = "search_4399";
        SEARCH_BILIBILI = "search_bilibili";
        SEARCH_FENG = "search_feng";
        SEARCH_TOUTIAO = "search_toutiao";
        SEARCH_YOUKU = "search_youku";
        SEARCH_YOUTUBE = "search_youtube";
        WENDA4399 = "wenda_4933";
        WENDA_PIC_4399 = "wenda_pic_4399";
        // INSTANCE is assigned in the middle of static init, but nothing reads the maps until
        // after this block finishes, so the order is harmless.
        SpiderFactory factory = new SpiderFactory();
        INSTANCE = factory;
        AUTHOR_TOUTIAO = "author_toutiao";
        SEARCH_TOUTIAO = "search_toutiao";
        SEARCH_YOUTUBE = "search_youtube";
        SEARCH_BILIBILI = "search_bilibili";
        SEARCH_FENG = "search_feng";
        AUTHOR_YOUKU = "author_youku";
        SEARCH_YOUKU = "search_youku";
        DOC4399 = "doc_4399";
        WENDA4399 = "wenda_4933";
        WENDA_PIC_4399 = "wenda_pic_4399";
        SEARCH_4399 = "search_4399";
        // Both maps start empty; createSpider and createVideoFragment fall back to defaults until
        // register() has run.
        mSpiderCreatorMap = new HashMap<>();
        mVideoFagmentCreatorMap = new HashMap<>();
    }

    /**
     * 只有第一次有用
     *
     * @param name:           spider名字
     * @param spiderCreator: 创造spider
     */
    public final void addSpiderCreator(String name, Function0<? extends ISpider> spiderCreator) {
        // Null arguments fail here, before the map is touched.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(spiderCreator, "spiderCreator");
        // Registration is first-come: a second creator for the same name is silently dropped, so a
        // creator cannot be replaced by re-adding it.
        if (!this.mSpiderCreatorMap.containsKey(name)) {
            ((Map) this.mSpiderCreatorMap).put(name, spiderCreator);
        }

    }

    /**
     * 只有第一次有用
     */
    public final void addVideoFactoryCreator(PARSER parseType, Function1<? super ParserInfo, ? extends ISupportFragment> videoFragmentCreator) {
        Intrinsics.checkParameterIsNotNull(parseType, "parseType");
        Intrinsics.checkParameterIsNotNull(videoFragmentCreator, "videoFragmentCreator");
        // Same first-wins rule as addSpiderCreator, applied per parser type.
        if (!this.mVideoFagmentCreatorMap.containsKey(parseType)) {
            ((Map) this.mVideoFagmentCreatorMap).put(parseType, videoFragmentCreator);
        }


    }

    /**
     * Returns a fresh spider from the creator registered under parserName. If the name is unknown,
     * or the creator returns null, a ToutiaoSpider is returned instead, so the result is never
     * null.
     */
    public final ISpider createSpider(String parserName) {
        Intrinsics.checkParameterIsNotNull(parserName, "parserName");
        ISpider spider = (ISpider)null;
        Function0 creator = (Function0)this.mSpiderCreatorMap.get(parserName);
        if (creator != null) {
            ISpider created = (ISpider)creator.invoke();
            if (created != null) {
                spider = created;
                return spider;
            }
        }

        // Default for unregistered names, including every name before register() has been called.
        spider = (ISpider)(new ToutiaoSpider());
        return spider;
    }

    /**
     * Chooses the fragment by parser.getParserType(). If the type is unknown, or the creator
     * returns null, a DiamondFragment built from the same parser is returned.
     */
    public final ISupportFragment createVideoFragment(ParserInfo parser) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        ISupportFragment fragment = (ISupportFragment)null;
        Function1 creator = (Function1)this.mVideoFagmentCreatorMap.get(parser.getParserType());
        if (creator != null) {
            ISupportFragment created = (ISupportFragment)creator.invoke(parser);
            if (created != null) {
                fragment = created;
                return fragment;
            }
        }

        fragment = (ISupportFragment) DiamondFragment.Companion.newInstance(parser);
        return fragment;
    }

    public final String getAUTHOR_TOUTIAO() {
        return AUTHOR_TOUTIAO;
    }

    public final String getAUTHOR_YOUKU() {
        return AUTHOR_YOUKU;
    }

    public final String getDOC4399() {
        return DOC4399;
    }

    public final String getSEARCH_4399() {
        return SEARCH_4399;
    }


    public final String getSEARCH_BILIBILI() {
        return SEARCH_BILIBILI;
    }

    public final String getSEARCH_FENG() {
        return SEARCH_FENG;
    }

    public final String getSEARCH_TOUTIAO() {
        return SEARCH_TOUTIAO;
    }

    public final String getSEARCH_YOUKU() {
        return SEARCH_YOUKU;
    }

    public final String getSEARCH_YOUTUBE() {
        return SEARCH_YOUTUBE;
    }

    public final String getWENDA4399() {
        return WENDA4399;
    }

    public final String getWENDA_PIC_4399() {
        return WENDA_PIC_4399;
    }

    /**
     * Calling this more than once has no effect, because each add keeps only its first
     * registration.
     */
    public final void register() {
        this.addVideoFactoryCreator(PARSER.FENG, (Function1) SpiderFactory$register$1.INSTANCE);
        this.addVideoFactoryCreator(PARSER.BILIBILI, (Function1) SpiderFactory$register$2.INSTANCE);
        this.addVideoFactoryCreator(PARSER.YOUKU, (Function1)SpiderFactory$register$3.INSTANCE);
        this.addVideoFactoryCreator(PARSER.TOUTIAO, (Function1)SpiderFactory$register$4.INSTANCE);
        this.addVideoFactoryCreator(PARSER.SHOUGONGKE, (Function1)SpiderFactory$register$5.INSTANCE);
        this.addSpiderCreator(SEARCH_FENG, (Function0)SpiderFactory$register$6.INSTANCE);
        this.addSpiderCreator(AUTHOR_TOUTIAO, (Function0)SpiderFactory$register$7.INSTANCE);
        this.addSpiderCreator(SEARCH_TOUTIAO, (Function0)SpiderFactory$register$8.INSTANCE);
        this.addSpiderCreator(SEARCH_BILIBILI, (Function0)SpiderFactory$register$9.INSTANCE);
        this.addSpiderCreator(SEARCH_YOUTUBE, (Function0)SpiderFactory$register$10.INSTANCE);
        this.addSpiderCreator(AUTHOR_YOUKU, (Function0)SpiderFactory$register$11.INSTANCE);
        this.addSpiderCreator(SEARCH_YOUKU, (Function0)SpiderFactory$register$12.INSTANCE);
        this.addSpiderCreator(DOC4399, (Function0)SpiderFactory$register$13.INSTANCE);
        this.addSpiderCreator(WENDA4399, (Function0)SpiderFactory$register$14.INSTANCE);
        this.addSpiderCreator(WENDA_PIC_4399, (Function0)SpiderFactory$register$15.INSTANCE);
        this.addSpiderCreator(SEARCH_4399, (Function0)SpiderFactory$register$16.INSTANCE);
    }
}
