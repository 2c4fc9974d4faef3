// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation): only the members the app calls.
package me.yokeyword.fragmentation;

/** A fragment that the Fragmentation stack can start, show and hand back presses to. */
public interface ISupportFragment {

    /** Returns true when the fragment handled the back press itself. */
    boolean onBackPressedSupport();
}
