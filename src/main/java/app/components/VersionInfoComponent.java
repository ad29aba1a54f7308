/*
 * Builds a product string of space-separated name/version pairs. Entries collected by the registry
 * are formatted once, at construction. VersionRegistry entries are formatted again on every
 * getVersionString call and appended after them.
 */
package app.components;

import java.util.Iterator;
import java.util.Set;

import registry.Registration;
import registry.Requirement;
import registry.Resolver;

public class VersionInfoComponent implements VersionStringProvider {
    private final String version;
    private final VersionRegistry libraryInfo;

    VersionInfoComponent(Set<VersionEntry> set, VersionRegistry versionRegistry) {
        this.version = buildVersionString(set);
        this.libraryInfo = versionRegistry;
    }

    public static Registration<VersionStringProvider> component() {
        return Registration.forType(VersionStringProvider.class).require(Requirement.setOf(VersionEntry.class)).factory(container -> {
            return create(container);
        }).build();
    }

    private static VersionStringProvider create(Resolver container) {
        return new VersionInfoComponent(container.getAll(VersionEntry.class), VersionRegistry.getInstance());
    }

    /**
     * Example: entries a/1 and b/2 give "a/1 b/2", in the set's iteration order. The space goes
     * only between pairs, and an empty set gives "".
     */
    private static String buildVersionString(Set<VersionEntry> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<VersionEntry> it = set.iterator();
        while (it.hasNext()) {
            VersionEntry next = it.next();
            sb.append(next.getName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override // app.components.VersionStringProvider
    public String getVersionString() {
        // With no registry entries the stored string is returned alone, which avoids a trailing
        // space.
        if (this.libraryInfo.getEntries().isEmpty()) {
            return this.version;
        }
        return this.version + " " + buildVersionString(this.libraryInfo.getEntries());
    }
}
