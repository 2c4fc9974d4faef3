package com.velvono.share;

import b.g_2;

import com.velvono.data.Res;

@g_2
public final class TextHelper {
    public static final TextHelper instance = new TextHelper();

    private TextHelper() {
    }

    /**
     * Default-argument form of truncate. When bit 2 of i2 is set, the length is 2.
     */
    public static /* synthetic */ String truncateDefault(TextHelper textHelper, String str, int i, int i2, Object obj) {
        return textHelper.truncate(str, (i2 & 2) != 0 ? 2 : i);
    }

    /**
     * Returns the text between the first start and the next end after it. Example: source
     * "a[xy]b", start "[", end "]" gives "xy". When containEndTag is true, the result instead
     * keeps the start tag and the end tag, giving "[xy]". Returns null for a null source or when
     * either tag is missing.
     */
    public final String substringBetween(String source, String start, String end, boolean containEndTag) {
        b.e.b.j.e((Object) start, "start");
        b.e.b.j.e((Object) end, "end");
        if (source == null) {
            return null;
        }
        int startIndex = b.j.n.a((CharSequence) source, start, 0, false, 6, (Object) null);
        int endIndex = b.j.n.a((CharSequence) source, end, startIndex + start.length(), false, 4, (Object) null);
        // A startIndex of -1 still lets the end search run from start.length() - 1, so the
        // startIndex < 0 check is what rejects the missing-start case.
        if (startIndex < 0 || endIndex < 0 || startIndex > endIndex) {
            return null;
        }
        if (containEndTag) {
            endIndex += end.length();
        } else {
            startIndex += start.length();
        }
        String substring = source.substring(startIndex, endIndex);
        b.e.b.j.d(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return substring;
    }

    public final String highlightPercent(String content) {
        b.e.b.j.e((Object) content, "content");
        // Text that already holds a font tag is returned as is, so it is never wrapped twice.
        if (new b.j.k("<font.*?>").s((CharSequence) content)) {
            return content;
        }
        // Wraps numbers such as "+12.5%" in a colored font tag.
        return new b.j.k("\\+*\\d+\\.*\\d*%*").a((CharSequence) content, (b.e.a.b_2) HighlightReplacer.instance);
    }

    public final String colorHtml(String content, int colorValue) {
        b.e.b.j.e((Object) content, "content");
        return "<font color=\"" + Res.INSTANCE.colorHtml(colorValue) + "\">" + content + "</font>";
    }

    public final String truncate(String inStr, int len) {
        b.e.b.j.e((Object) inStr, "inStr");
        if (inStr.length() > len) {
            inStr = inStr.substring(0, len);
            b.e.b.j.d(inStr, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }
        return inStr;
    }

    /**
     * Returns the first run of digits after tags are removed, or 0 if there is none. Example:
     * "<b>v12</b>3" gives 123, because removing the tags joins the digits. Too many digits to fit
     * in an int make parseInt throw.
     */
    public final int parseFirstNumber(String content) {
        b.e.b.j.e((Object) content, "content");
        b.j.i matchResult = b.j.k.a(new b.j.k("([0-9]+)"), (CharSequence) stripTags(content), 0, 2, (Object) null);
        if (matchResult == null || matchResult.qB().size() < 2) {
            return 0;
        }
        return Integer.parseInt((String) matchResult.qB().get(1));
    }

    public final String stripTags(String content) {
        b.e.b.j.e((Object) content, "content");
        return new b.j.k("<[^>]*>").a((CharSequence) content, (b.e.a.b_2) TagStripper.instance);
    }

    public final String stripWhitespace(String content) {
        b.e.b.j.e((Object) content, "content");
        // The first alternative, \s*, already matches every whitespace run, so all whitespace is
        // removed.
        return new b.j.k("\\s*|\t|\r|\n").a((CharSequence) content, (b.e.a.b_2) WhitespaceStripper.instance);
    }

    public final String stripLineBreaks(String content) {
        b.e.b.j.e((Object) content, "content");
        return new b.j.k("\t|\r|\n").a((CharSequence) content, (b.e.a.b_2) LineBreakStripper.instance);
    }

    public final String unescapeHtml(String html) {
        b.e.b.j.e((Object) html, "html");
        if ((html.length() > 0 ? 1 : 0) != 0) {
            // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and is not decoded again.
            return b.j.n.a(b.j.n.a(b.j.n.a(b.j.n.a(b.j.n.a(b.j.n.a(b.j.n.a(b.j.n.a(b.j.n.a(b.j.n.a(html, "&lt;", "<", false, 4, (Object) null), "&gt;", ">", false, 4, (Object) null), "&quot;", "\"", false, 4, (Object) null), "&copy;", "\u00a9", false, 4, (Object) null), "&reg;", "\u00ae", false, 4, (Object) null), "&times;", "\u00d7", false, 4, (Object) null), "&divide;", "\u00f7", false, 4, (Object) null), "&#x3D;", "=", false, 4, (Object) null), "&nbsp;", " ", false, 4, (Object) null), "&amp;", "&", false, 4, (Object) null);
        }
        return "";
    }

    public final String boldHtml(String content) {
        b.e.b.j.e((Object) content, "content");
        return "<b>" + content + "</b>";
    }
}
