/*
 * Maps string keys to spider factories and parser types to fragment factories, and builds spiders
 * or player fragments from them on request. register() fills both static maps with fixed creator
 * singletons, and each add call keeps only the first creator per key, so later calls cannot
 * override. createSpider and createVideoFragment look up their map and fall back to a
 * ToutiaoSpider or a DiamondFragment when no creator is found or it returns null. Before
 * register() runs, every lookup takes the fallback. The string getters expose the keys so callers
 * can pass the exact names register() uses.
 */
package com.velvono.data.spider;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.spider.SpiderTools.PARSER;
import com.velvono.data.spider.spiders.BilibiliSearchSpider;
import com.velvono.data.spider.spiders.FengSearchSpider;
import com.velvono.data.spider.spiders.G4399Doc;
import com.velvono.data.spider.spiders.G4399Search;
import com.velvono.data.spider.spiders.G4399Wenda;
import com.velvono.data.spider.spiders.G4399WendaWithPic;
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider;
import com.velvono.data.spider.spiders.YoukuAuthor;
import com.velvono.data.spider.spiders.YoukuSearchVideo;
import com.velvono.data.spider.spiders.YoutubeSearchSpider;
import com.velvono.ui.diamon.DiamondFragment;
import com.velvono.ui.diamon.FengFragment;
import com.velvono.ui.diamon.WebPlayerFragment;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 管理Spider和VideoFactory,方便添加更多的
 */
public final class SpiderFactory {

    /**
     * Spider keys, assigned once in the static initializer. Callers read them through the getters
     * and pass them to createSpider, so each key must match the one passed to addSpiderCreator in
     * register().
     */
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
     * Spider name to zero-argument creator. Within this class, entries are only added, never
     * removed or replaced.
     */
    private static HashMap<String, Function0<? extends ISpider>> mSpiderCreatorMap;
    /**
     * Parser type to a creator that takes the ParserInfo. It is keyed by the enum so
     * createVideoFragment can look up with parser.getParserType().
     */
    private static HashMap<SpiderTools.PARSER, Function1<? super ParserInfo, ? extends ISupportFragment>> mVideoFragmentCreatorMap;

    /**
     * Single shared instance. The constructor is private and the maps are static, so every call
     * through INSTANCE sees the same registrations.
     */
    public static final SpiderFactory INSTANCE;

    private SpiderFactory() {
    }

    static {
        INSTANCE = new SpiderFactory();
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
        // Both maps start empty and are filled only by register() or by direct add calls.
        mSpiderCreatorMap = new HashMap<>();
        mVideoFragmentCreatorMap = new HashMap<>();
    }

    /**
     * 只有第一次有用
     *
     * @param name:           spider名字
     * @param spiderCreator: 创造spider
     */
    public final void addSpiderCreator(String name, Function0<? extends ISpider> spiderCreator) {
        // A null name or creator fails fast here rather than being stored in the map.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(spiderCreator, "spiderCreator");
        // Keep-first rule: if "search_feng" already maps to FengSearchSpiderCreator, a second call
        // with "search_feng" and another creator leaves the map unchanged. Nothing signals that
        // the call was ignored, since there is no error and no return value.
        if (!mSpiderCreatorMap.containsKey(name)) {
            mSpiderCreatorMap.put(name, spiderCreator);
        }

    }

    /**
     * 只有第一次有用
     */
    public final void addVideoFactoryCreator(PARSER parseType, Function1<? super ParserInfo, ? extends ISupportFragment> videoFragmentCreator) {
        Intrinsics.checkParameterIsNotNull(parseType, "parseType");
        Intrinsics.checkParameterIsNotNull(videoFragmentCreator, "videoFragmentCreator");
        // Same keep-first rule as addSpiderCreator, here keyed by the parser enum constant.
        if (!mVideoFragmentCreatorMap.containsKey(parseType)) {
            mVideoFragmentCreatorMap.put(parseType, videoFragmentCreator);
        }


    }

    public final ISpider createSpider(String parserName) {
        Intrinsics.checkParameterIsNotNull(parserName, "parserName");
        // An unknown name gives null here and falls through to the default below.
        Function0<? extends ISpider> creator = mSpiderCreatorMap.get(parserName);
        if (creator != null) {
            ISpider created = creator.invoke();
            // A creator that returns null is treated the same as a missing one.
            if (created != null) {
                return created;
            }
        }

        // Default for any name without a usable creator, such as "unknown" or any name before
        // register() has run. It yields a new ToutiaoSpider, so this method never returns null.
        return new ToutiaoSpider();
    }

    public final ISupportFragment createVideoFragment(ParserInfo parser) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        // Only the parser type is used for the lookup. The whole ParserInfo is then handed
        // unchanged to the chosen creator.
        Function1<? super ParserInfo, ? extends ISupportFragment> creator = mVideoFragmentCreatorMap.get(parser.getParserType());
        if (creator != null) {
            ISupportFragment created = creator.invoke(parser);
            if (created != null) {
                return created;
            }
        }

        // Fallback when the type has no creator or the creator gives null. It builds the same
        // fragment that the TOUTIAO and SHOUGONGKE creators build.
        return DiamondFragment.Companion.newInstance(parser);
    }

    /**
     * The keys are private, so these getters are the only way outside code can read them. Each
     * returns the value fixed in the static initializer.
     */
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
        // Fragment creators for five parser types. Any other PARSER value falls back to
        // DiamondFragment in createVideoFragment.
        this.addVideoFactoryCreator(PARSER.FENG, FengFragmentCreator.INSTANCE);
        this.addVideoFactoryCreator(PARSER.BILIBILI, BilibiliFragmentCreator.INSTANCE);
        this.addVideoFactoryCreator(PARSER.YOUKU, YoukuFragmentCreator.INSTANCE);
        this.addVideoFactoryCreator(PARSER.TOUTIAO, ToutiaoFragmentCreator.INSTANCE);
        this.addVideoFactoryCreator(PARSER.SHOUGONGKE, ShougongkeFragmentCreator.INSTANCE);
        // Spider creators for all eleven keys, each with a distinct creator. Because of the
        // keep-first rule, a creator added earlier under the same key wins over the one given
        // here.
        this.addSpiderCreator(SEARCH_FENG, FengSearchSpiderCreator.INSTANCE);
        this.addSpiderCreator(AUTHOR_TOUTIAO, ToutiaoAuthorSpiderCreator.INSTANCE);
        this.addSpiderCreator(SEARCH_TOUTIAO, ToutiaoSpiderCreator.INSTANCE);
        this.addSpiderCreator(SEARCH_BILIBILI, BilibiliSearchSpiderCreator.INSTANCE);
        this.addSpiderCreator(SEARCH_YOUTUBE, YoutubeSearchSpiderCreator.INSTANCE);
        this.addSpiderCreator(AUTHOR_YOUKU, YoukuAuthorCreator.INSTANCE);
        this.addSpiderCreator(SEARCH_YOUKU, YoukuSearchVideoCreator.INSTANCE);
        this.addSpiderCreator(DOC4399, G4399DocCreator.INSTANCE);
        this.addSpiderCreator(WENDA4399, G4399WendaCreator.INSTANCE);
        this.addSpiderCreator(WENDA_PIC_4399, G4399WendaWithPicCreator.INSTANCE);
        this.addSpiderCreator(SEARCH_4399, G4399SearchCreator.INSTANCE);
    }

    /**
     * Stateless singleton whose invoke builds a new FengFragment from the given ParserInfo on each
     * call. The Lambda superclass is given arity 1 to match Function1.
     */
    static final class FengFragmentCreator extends Lambda<FengFragment> implements Function1<ParserInfo, FengFragment> {
        public static final FengFragmentCreator INSTANCE = new FengFragmentCreator();

        @Override
        public final FengFragment invoke(ParserInfo parser) {
            Intrinsics.checkParameterIsNotNull(parser, "parser");
            return FengFragment.Companion.newInstance(parser);
        }

        FengFragmentCreator() {
            super(1);
        }
    }

    /**
     * Builds a web player fragment and attaches a new BilibiliSearchSpider, so each fragment gets
     * its own spider instead of one shared across fragments.
     */
    static final class BilibiliFragmentCreator extends Lambda<WebPlayerFragment> implements Function1<ParserInfo, WebPlayerFragment> {
        public static final BilibiliFragmentCreator INSTANCE = new BilibiliFragmentCreator();

        @Override
        public final WebPlayerFragment invoke(ParserInfo parser) {
            Intrinsics.checkParameterIsNotNull(parser, "parser");
            WebPlayerFragment fragment = WebPlayerFragment.Companion.newInstance(parser);
            // The spider is set after newInstance returns, so the fragment has no video spider
            // until this call. Callers only ever receive it with the spider already attached.
            fragment.setVideoSpider(new BilibiliSearchSpider());
            return fragment;
        }

        BilibiliFragmentCreator() {
            super(1);
        }
    }

    /**
     * Same steps as the Bilibili creator, but it attaches a new YoukuSearchVideo as the video
     * spider.
     */
    static final class YoukuFragmentCreator extends Lambda<WebPlayerFragment> implements Function1<ParserInfo, WebPlayerFragment> {
        public static final YoukuFragmentCreator INSTANCE = new YoukuFragmentCreator();

        @Override
        public final WebPlayerFragment invoke(ParserInfo parser) {
            Intrinsics.checkParameterIsNotNull(parser, "parser");
            WebPlayerFragment fragment = WebPlayerFragment.Companion.newInstance(parser);
            fragment.setVideoSpider(new YoukuSearchVideo());
            return fragment;
        }

        YoukuFragmentCreator() {
            super(1);
        }
    }

    /**
     * Produces the same fragment type as the createVideoFragment fallback. Registering it gives
     * the map an explicit entry for TOUTIAO.
     */
    static final class ToutiaoFragmentCreator extends Lambda<DiamondFragment> implements Function1<ParserInfo, DiamondFragment> {
        public static final ToutiaoFragmentCreator INSTANCE = new ToutiaoFragmentCreator();

        @Override
        public final DiamondFragment invoke(ParserInfo parser) {
            Intrinsics.checkParameterIsNotNull(parser, "parser");
            return DiamondFragment.Companion.newInstance(parser);
        }

        ToutiaoFragmentCreator() {
            super(1);
        }
    }

    /**
     * Same body as ToutiaoFragmentCreator, registered under SHOUGONGKE.
     */
    static final class ShougongkeFragmentCreator extends Lambda<DiamondFragment> implements Function1<ParserInfo, DiamondFragment> {
        public static final ShougongkeFragmentCreator INSTANCE = new ShougongkeFragmentCreator();

        @Override
        public final DiamondFragment invoke(ParserInfo parser) {
            Intrinsics.checkParameterIsNotNull(parser, "parser");
            return DiamondFragment.Companion.newInstance(parser);
        }

        ShougongkeFragmentCreator() {
            super(1);
        }
    }

    /**
     * Zero-argument creators follow one pattern: a stateless singleton (arity 0 passed to Lambda)
     * whose invoke builds a new spider per call. As a result, createSpider never hands out a
     * spider shared with another caller.
     */
    static final class FengSearchSpiderCreator extends Lambda<FengSearchSpider> implements Function0<FengSearchSpider> {
        public static final FengSearchSpiderCreator INSTANCE = new FengSearchSpiderCreator();

        @Override
        public final FengSearchSpider invoke() {
            return new FengSearchSpider();
        }

        FengSearchSpiderCreator() {
            super(0);
        }
    }

    static final class ToutiaoAuthorSpiderCreator extends Lambda<ToutiaoAuthorSpider> implements Function0<ToutiaoAuthorSpider> {
        public static final ToutiaoAuthorSpiderCreator INSTANCE = new ToutiaoAuthorSpiderCreator();

        @Override
        public final ToutiaoAuthorSpider invoke() {
            return new ToutiaoAuthorSpider();
        }

        ToutiaoAuthorSpiderCreator() {
            super(0);
        }
    }

    /**
     * Registered under SEARCH_TOUTIAO. It builds the same type as the createSpider fallback, so
     * dropping this registration would not change which spider type that key returns.
     */
    static final class ToutiaoSpiderCreator extends Lambda<ToutiaoSpider> implements Function0<ToutiaoSpider> {
        public static final ToutiaoSpiderCreator INSTANCE = new ToutiaoSpiderCreator();

        @Override
        public final ToutiaoSpider invoke() {
            return new ToutiaoSpider();
        }

        ToutiaoSpiderCreator() {
            super(0);
        }
    }

    static final class BilibiliSearchSpiderCreator extends Lambda<BilibiliSearchSpider> implements Function0<BilibiliSearchSpider> {
        public static final BilibiliSearchSpiderCreator INSTANCE = new BilibiliSearchSpiderCreator();

        @Override
        public final BilibiliSearchSpider invoke() {
            return new BilibiliSearchSpider();
        }

        BilibiliSearchSpiderCreator() {
            super(0);
        }
    }

    /**
     * Registered under SEARCH_YOUTUBE and returns a new YoutubeSearchSpider on each call.
     */
    static final class YoutubeSearchSpiderCreator extends Lambda<YoutubeSearchSpider> implements Function0<YoutubeSearchSpider> {
        public static final YoutubeSearchSpiderCreator INSTANCE = new YoutubeSearchSpiderCreator();

        @Override
        public final YoutubeSearchSpider invoke() {
            return new YoutubeSearchSpider();
        }

        YoutubeSearchSpiderCreator() {
            super(0);
        }
    }

    /**
     * Registered under AUTHOR_YOUKU. YoukuSearchVideoCreator below serves SEARCH_YOUKU, and
     * YoukuFragmentCreator also builds its own YoukuSearchVideo for player fragments.
     */
    static final class YoukuAuthorCreator extends Lambda<YoukuAuthor> implements Function0<YoukuAuthor> {
        public static final YoukuAuthorCreator INSTANCE = new YoukuAuthorCreator();

        @Override
        public final YoukuAuthor invoke() {
            return new YoukuAuthor();
        }

        YoukuAuthorCreator() {
            super(0);
        }
    }

    static final class YoukuSearchVideoCreator extends Lambda<YoukuSearchVideo> implements Function0<YoukuSearchVideo> {
        public static final YoukuSearchVideoCreator INSTANCE = new YoukuSearchVideoCreator();

        @Override
        public final YoukuSearchVideo invoke() {
            return new YoukuSearchVideo();
        }

        YoukuSearchVideoCreator() {
            super(0);
        }
    }

    /**
     * The 4399 creators are each registered under their own key in register(), and each invoke
     * returns a fresh instance.
     */
    static final class G4399DocCreator extends Lambda<G4399Doc> implements Function0<G4399Doc> {
        public static final G4399DocCreator INSTANCE = new G4399DocCreator();

        @Override
        public final G4399Doc invoke() {
            return new G4399Doc();
        }

        G4399DocCreator() {
            super(0);
        }
    }

    static final class G4399WendaCreator extends Lambda<G4399Wenda> implements Function0<G4399Wenda> {
        public static final G4399WendaCreator INSTANCE = new G4399WendaCreator();

        @Override
        public final G4399Wenda invoke() {
            return new G4399Wenda();
        }

        G4399WendaCreator() {
            super(0);
        }
    }

    /**
     * Spider creator registered under WENDA_PIC_4399.
     */
    static final class G4399WendaWithPicCreator extends Lambda<G4399WendaWithPic> implements Function0<G4399WendaWithPic> {
        /**
         * Singleton instance passed to addSpiderCreator. It carries no state, so sharing it across
         * lookups is harmless.
         */
        public static final G4399WendaWithPicCreator INSTANCE = new G4399WendaWithPicCreator();

        @Override
        public final G4399WendaWithPic invoke() {
            return new G4399WendaWithPic();
        }

        G4399WendaWithPicCreator() {
            super(0);
        }
    }

    /**
     * Creator for SEARCH_4399.
     */
    static final class G4399SearchCreator extends Lambda<G4399Search> implements Function0<G4399Search> {
        /**
         * Singleton used for the SEARCH_4399 key, the last registration in register().
         */
        public static final G4399SearchCreator INSTANCE = new G4399SearchCreator();

        @Override
        public final G4399Search invoke() {
            return new G4399Search();
        }

        G4399SearchCreator() {
            super(0);
        }
    }
}
