/*
 * Defines two fixed int identifiers whose values differ by one.
 */
package app.resources;

public final class ResourceIds {
    public static final int firstId = 2131165522;
    public static final int secondId = 2131165523;
}
