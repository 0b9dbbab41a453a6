/*
 * Pairs a key string with a display string: a spinner adapter shows the display text through
 * toString, while callers read the key through getId.
 */
package com.solnonix.jwellsapp;

public class BindData {
    private String Key;
    private String Value;

    public BindData(String Key, String Value) {
        this.Key = Key;
        this.Value = Value;

    }

    public String getId() {
        return Key;
    }

    public void setId(String Key) {
        this.Key = Key;
    }

    public String getName() {
        return Value;
    }

    public void setName(String Value) {
        this.Value = Value;
    }

    @Override
    public String toString() {
        return Value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BindData) {
            BindData c = (BindData) obj;
            // Two items match when their display texts are equal and their keys are equal, with
            // two null keys counting as equal.
            if (c.getName().equals(Value) && (c.getId() == null ? Key == null : c.getId().equals(Key))) return true;
        }

        return false;
    }

}
