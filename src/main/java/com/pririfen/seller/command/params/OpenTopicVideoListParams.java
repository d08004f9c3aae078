/*
 * Serializable, read-only holder of a type, a name and an ID, with no setters, so every field
 * stays null unless filled by deserialization or reflection.
 */
package com.pririfen.seller.command.params;

import java.io.Serializable;

public class OpenTopicVideoListParams implements Serializable {
    private String type;
    private String name;
    private String ID;

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
