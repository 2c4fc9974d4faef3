/*
 * Keeps a process-wide registry that maps spider names to factories, and answers page loads by
 * name. register fills the map with nine factories and then hands off to SpiderFactory.register.
 * load looks the name up, builds a fresh spider through its factory and returns that spider's
 * search result. Names missing from the map fall through to SpiderFactory.createSpider. The map is
 * static, so every caller shares it through INSTANCE, and load finds a local spider only once
 * register or addSpider has run for that name.
 */
package com.velvono.data.spider;

import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.spiders.FengSearchSpider;
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider;
import com.velvono.data.spider.spiders.BilibiliSearchSpider;
import com.velvono.data.spider.spiders.YoukuAuthor;
import com.velvono.data.spider.spiders.YoukuSearchVideo;
import com.velvono.data.spider.spiders.G4399Doc;
import com.velvono.data.spider.spiders.G4399Wenda;
import com.velvono.data.spider.spiders.G4399WendaWithPic;
import com.velvono.data.spider.spiders.G4399Search;
import com.velvono.share.LogTags;
import com.zyyoona7.lib.g;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

/**
 * 爬单管理类，用于与外部交互，类似与工厂
 */
public final class SpiderMgr {

    public static final SpiderMgr INSTANCE = new SpiderMgr();
    /**
     * Static and shared by every caller. Each value is a factory invoked on every load, so no
     * spider instance is kept between calls.
     */
    private static HashMap<String, Function0<? extends ISpider>> SPIDER_MAPS = new HashMap<>();
    private static final String SEARCH_FENG = "search_feng";
    private static final String AUTHOR_TOUTIAO = "author_toutiao";
    private static final String SEARCH_BILIBILI = "search_bilibili";    //B站搜索爬单
    private static final String AUTHOR_YOUKU = "author_youku";
    private static final String SEARCH_YOUKU = "search_youku";
    public static final String DOC4399 = "doc_4399";
    private static final String WENDA4399 = "wenda_4933";
    private static final String WENDA_PIC_4399 = "wenda_pic_4399";
    private static final String SEARCH_4399 = "search_4399";

    private SpiderMgr() {
    }

    /**
     * These getters expose the otherwise private name keys, so callers can pass them to load.
     */
    public final String getSEARCH_FENG() {
        return SEARCH_FENG;
    }

    public final String getAUTHOR_TOUTIAO() {
        return AUTHOR_TOUTIAO;
    }

    public final String getSEARCH_BILIBILI() {
        return SEARCH_BILIBILI;
    }

    public final String getAUTHOR_YOUKU() {
        return AUTHOR_YOUKU;
    }

    public final String getSEARCH_YOUKU() {
        return SEARCH_YOUKU;
    }

    public final String getDOC4399() {
        return DOC4399;
    }

    public final String getWENDA4399() {
        return WENDA4399;
    }

    public final String getWENDA_PIC_4399() {
        return WENDA_PIC_4399;
    }

    public final String getSEARCH_4399() {
        return SEARCH_4399;
    }

    //添加爬单
    public final void addSpider(String name, Function0<? extends ISpider> creator) {
        // Logs every attempt, including names that are already present.
        g.G("addSpider " + name, LogTags.instance.getSpiderTag());
        // The first registration wins: a later addSpider with the same name is ignored, so calling
        // register again leaves the existing factories in place.
        if (!SPIDER_MAPS.containsKey(name)) {
            SPIDER_MAPS.put(name, creator);
        }
    }

    //从某个爬单加载数据
    public final ArrayList<IRole> load(int pageIndex, String spiderName, String param, ParamsHelper.SORT_TYPE sort) {
        // Every failure path returns a new empty list, never null. This covers a null factory, a
        // factory that returns null, and a search that returns null. Callers can iterate the
        // result without checks.
        if (SPIDER_MAPS.containsKey(spiderName)) {
            Function0<? extends ISpider> creator = SPIDER_MAPS.get(spiderName);
            ISpider spider;
            // The factory runs here, so each load creates a new spider. The assignment inside the
            // condition lets a null creator skip invoke entirely.
            if (creator != null && (spider = creator.invoke()) != null) {
                ArrayList<IRole> datas = spider.search(pageIndex, param, sort);
                if (datas != null) {
                    return datas;
                }
            }
            return new ArrayList<>();
        }
        // Names registered only with SpiderFactory (toutiao, youtube search) are created there.
        ArrayList<IRole> datas = SpiderFactory.INSTANCE.createSpider(spiderName).search(pageIndex, param, sort);
        return datas != null ? datas : new ArrayList<IRole>();
    }

    /**
     * Must run before load; it also registers SpiderFactory's spiders and video fragments.
     */
    public final void register() {
        // Each factory builds a new instance per invocation, so spiders hold no state across
        // pages. The map keys are the name constants above.
        addSpider(SEARCH_FENG, new Function0<FengSearchSpider>() {
            @Override
            public FengSearchSpider invoke() {
                return new FengSearchSpider();
            }
        });
        addSpider(AUTHOR_TOUTIAO, new Function0<ToutiaoAuthorSpider>() {
            @Override
            public ToutiaoAuthorSpider invoke() {
                return new ToutiaoAuthorSpider();
            }
        });
        addSpider(SEARCH_BILIBILI, new Function0<BilibiliSearchSpider>() {
            @Override
            public BilibiliSearchSpider invoke() {
                return new BilibiliSearchSpider();
            }
        });
        addSpider(AUTHOR_YOUKU, new Function0<YoukuAuthor>() {
            @Override
            public YoukuAuthor invoke() {
                return new YoukuAuthor();
            }
        });
        addSpider(SEARCH_YOUKU, new Function0<YoukuSearchVideo>() {
            @Override
            public YoukuSearchVideo invoke() {
                return new YoukuSearchVideo();
            }
        });
        addSpider(DOC4399, new Function0<G4399Doc>() {
            @Override
            public G4399Doc invoke() {
                return new G4399Doc();
            }
        });
        addSpider(WENDA4399, new Function0<G4399Wenda>() {
            @Override
            public G4399Wenda invoke() {
                return new G4399Wenda();
            }
        });
        addSpider(WENDA_PIC_4399, new Function0<G4399WendaWithPic>() {
            @Override
            public G4399WendaWithPic invoke() {
                return new G4399WendaWithPic();
            }
        });
        addSpider(SEARCH_4399, new Function0<G4399Search>() {
            @Override
            public G4399Search invoke() {
                return new G4399Search();
            }
        });
        // In load, names found in the local map are always served from it, whatever SpiderFactory
        // registers under the same name.
        SpiderFactory.INSTANCE.register();
    }

}
