// Stand-in for the obfuscated kotlin.text.MatchResult (b.j.i): only the members the app calls.
package b.j;

import java.util.List;

import kotlin.text.MatchResult;

public final class i {
    private final MatchResult match;

    i(MatchResult match) {
        this.match = match;
    }

    public String getValue() {
        return match.getValue();
    }

    /** groupValues: the whole match, then each group. */
    public List<String> qB() {
        return match.getGroupValues();
    }
}
