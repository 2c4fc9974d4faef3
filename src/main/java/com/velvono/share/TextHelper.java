/*
 * Shared string helpers for scraped and HTML-formatted text. They cut out a substring between
 * markers, color or bold text with inline HTML tags, remove tags and whitespace, decode a few
 * entities and pull out the first integer. The regex-based methods pass singleton replacement
 * functions to Kotlin's Regex.replace.
 */
package com.velvono.share;

import com.velvono.data.Res;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class TextHelper {
    public static final TextHelper instance = new TextHelper();

    private TextHelper() {
    }

    /**
     * A null source gives null, and so does a missing start or end marker; the end is searched for
     * only after the start. For example, with source k=[12], start [ and end ], false gives 12 and
     * true gives [12], keeping both markers.
     */
    public final String substringBetween(String source, String start, String end, boolean containEndTag) {
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(end, "end");
        if (source == null) {
            return null;
        }
        int startIndex = source.indexOf(start);
        int endIndex = source.indexOf(end, startIndex + start.length());
        if (startIndex < 0 || endIndex < 0 || startIndex > endIndex) {
            return null;
        }
        if (containEndTag) {
            endIndex += end.length();
        } else {
            startIndex += start.length();
        }
        return source.substring(startIndex, endIndex);
    }

    public final String highlightPercent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        // Text that already holds a font tag is returned untouched, so calling this twice does not
        // nest tags.
        if (new Regex("<font.*?>").containsMatchIn(content)) {
            return content;
        }
        // Matches digits with optional leading plus signs, a dot, a fraction and a percent sign.
        // For example, in up +12.5% today only +12.5% is wrapped.
        return new Regex("\\+*\\d+\\.*\\d*%*").replace(content, HighlightReplacer.instance);
    }

    public final String colorHtml(String content, int colorValue) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        return "<font color=\"" + Res.INSTANCE.colorHtml(colorValue) + "\">" + content + "</font>";
    }

    public final String truncate(String inStr, int len) {
        Intrinsics.checkParameterIsNotNull(inStr, "inStr");
        // A string at or below len is returned as it is. A negative len throws.
        if (inStr.length() > len) {
            inStr = inStr.substring(0, len);
        }
        return inStr;
    }

    public final int parseFirstNumber(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        // Tags are removed first, so digits inside markup, such as a color code, are not picked
        // up. For example, 3 items inside a colored font tag gives 3.
        MatchResult matchResult = new Regex("([0-9]+)").find(stripTags(content), 0);
        // Text with no digits gives 0. A digit run beyond the int range makes parseInt throw.
        if (matchResult == null || matchResult.getGroupValues().size() < 2) {
            return 0;
        }
        return Integer.parseInt(matchResult.getGroupValues().get(1));
    }

    public final String stripTags(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        return new Regex("<[^>]*>").replace(content, TagStripper.instance);
    }

    public final String stripWhitespace(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        return new Regex("\\s*|\t|\r|\n").replace(content, WhitespaceStripper.instance);
    }

    public final String stripLineBreaks(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        return new Regex("\t|\r|\n").replace(content, LineBreakStripper.instance);
    }

    public final String unescapeHtml(String html) {
        Intrinsics.checkParameterIsNotNull(html, "html");
        if (html.length() > 0) {
            // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and is not decoded again.
            return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&copy;", "\u00a9").replace("&reg;", "\u00ae").replace("&times;", "\u00d7").replace("&divide;", "\u00f7").replace("&#x3D;", "=").replace("&nbsp;", " ").replace("&amp;", "&");
        }
        return "";
    }

    public final String boldHtml(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        return "<b>" + content + "</b>";
    }
}
