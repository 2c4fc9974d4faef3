// Stand-in for the obfuscated kotlin.Metadata annotation (b.g_2): a marker the app's Java classes carry.
package b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface g_2 {
}
