/*
 * Builds registry registrations that each add a VersionEntry to the set collected under
 * VersionEntry.class. One carries a fixed library name and version; the other computes the version
 * from the Context that the resolver supplies.
 */
package app.components;

import android.content.Context;

import registry.Registration;
import registry.Requirement;
import registry.Resolver;

public class ComponentFactories {

    public interface ValueExtractor<T> {
        String extract(T t);
    }

    public static Registration<?> forVersion(String lib, String ver) {
        return Registration.setEntry(VersionEntry.of(lib, ver), VersionEntry.class);
    }

    public static Registration<?> forContextValue(String lib, ValueExtractor<Context> valueExtractor) {
        // Declares Context as required; the factory reads it back from the container and hands it
        // to the extractor to get the version string.
        return Registration.setEntryBuilder(VersionEntry.class).require(Requirement.required(Context.class)).factory(container -> {
            return create(lib, valueExtractor, container);
        }).build();
    }

    private static VersionEntry create(String lib, ValueExtractor valueExtractor, Resolver container) {
        return VersionEntry.of(lib, valueExtractor.extract(container.get(Context.class)));
    }
}
