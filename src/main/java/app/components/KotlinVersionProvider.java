/*
 * Reports the Kotlin standard library version in use, or null when its KotlinVersion class cannot
 * be loaded at runtime.
 */
package app.components;

import kotlin.KotlinVersion;

public final class KotlinVersionProvider {
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
