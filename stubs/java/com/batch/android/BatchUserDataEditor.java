// Stand-in for the Batch push SDK, which no registry serves: collects user identifier and attribute changes until save.
package com.batch.android;

import java.util.HashMap;
import java.util.Map;

public class BatchUserDataEditor {

    private boolean identifierSet;
    private boolean cleared;
    private String identifier;
    private final Map<String, Object> changes = new HashMap<>();

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        this.identifierSet = true;
        this.identifier = identifier;
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        changes.put(key, value);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, boolean value) {
        changes.put(key, value);
        return this;
    }

    /**
     * Removes every saved attribute when the editor is saved.
     */
    public BatchUserDataEditor clearAttributes() {
        changes.clear();
        cleared = true;
        return this;
    }

    public void save() {
        Batch.User.save(cleared, identifierSet, identifier, changes);
    }
}
