// Stand-in for the support library's Fragment (android.support.v4.app): the platform Fragment, with the support-typed getters the app and Glide call.
package android.support.v4.app

/**
 * The support-typed getters share their JVM names with the platform's final getters (Glide calls them
 * by those names). They are synthetic, so javac sees only the platform ones and gives Java
 * subclasses no bridge over them; Kotlin code sees `childFragmentManager` as the support one.
 */
@Suppress("DEPRECATION")
open class Fragment : android.app.Fragment() {

    private var supportChildFragmentManager: FragmentManager? = null

    @JvmSynthetic
    @JvmName("getActivity")
    internal fun supportActivity(): FragmentActivity? = super.getActivity() as? FragmentActivity

    @JvmSynthetic
    @JvmName("getParentFragment")
    internal fun supportParentFragment(): Fragment? = super.getParentFragment() as? Fragment

    val childFragmentManager: FragmentManager
        @JvmSynthetic @JvmName("getChildFragmentManager") get() =
            supportChildFragmentManager ?: FragmentManager(super.getChildFragmentManager()).also { supportChildFragmentManager = it }
}
