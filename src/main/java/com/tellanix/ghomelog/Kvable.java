package com.tellanix.ghomelog;

import java.util.List;

public interface Kvable {
    List<Kv> toKvList();
}
