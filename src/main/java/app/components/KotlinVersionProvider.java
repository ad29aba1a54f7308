package app.components;

import runtime.LanguageVersion;

public final class KotlinVersionProvider {
    public static String getKotlinVersion() {
        // Returns null when the runtime class is missing from the classpath.
        try {
            return LanguageVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
