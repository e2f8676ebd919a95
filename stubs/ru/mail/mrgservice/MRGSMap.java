// Small replacement for the maker's game-services SDK: its map type.
package ru.mail.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {
    public Object valueForKey(Object key) { return get(key); }
}
