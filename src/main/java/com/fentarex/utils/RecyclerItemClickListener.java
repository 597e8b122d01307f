/*
 * Single-method callback that receives the ModelScenes of an item the implementer reports as
 * clicked.
 */
package com.fentarex.utils;

import com.fentarex.models.ModelScenes;

public interface RecyclerItemClickListener {
    void onItemClick(ModelScenes modelScenes);
}
