/*
 * Contract for objects that describe themselves as a flat string map.
 */
package com.zy.nuwa.ab.stattype;

import java.util.HashMap;

public interface IStatType {
    HashMap<String, String> params();
}
