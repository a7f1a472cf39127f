package com.tellanix.ghomelog;

public class Kv {
    public final String key;
    public final Object value;

    public Kv(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
