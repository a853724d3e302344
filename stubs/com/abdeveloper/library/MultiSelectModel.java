// Multi-select dialog (replacement for an unserved library): one item, an id and its name.
package com.abdeveloper.library;

public class MultiSelectModel {

    public final int id;
    public final String name;

    public MultiSelectModel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
