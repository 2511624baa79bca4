// Stand-in for the Didomi consent SDK, which no registry serves: the user's consent, as the disabled vendors.
package io.didomi.sdk.models;

import java.util.Collections;
import java.util.Set;

public class UserStatus {

    private final Vendors vendors;

    public UserStatus(Vendors vendors) {
        this.vendors = vendors;
    }

    public Vendors getVendors() {
        return vendors;
    }

    public static class Vendors {

        private final Ids global;

        public Vendors(Ids global) {
            this.global = global;
        }

        public Ids getGlobal() {
            return global;
        }
    }

    public static class Ids {

        private final Set<String> disabled;

        public Ids(Set<String> disabled) {
            this.disabled = Collections.unmodifiableSet(disabled);
        }

        public Set<String> getDisabled() {
            return disabled;
        }
    }
}
