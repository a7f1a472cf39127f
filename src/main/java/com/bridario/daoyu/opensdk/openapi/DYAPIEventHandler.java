/*
 * The handler type that DYAPI.handleIntent takes; its only method receives an OpenApiResp.
 */
package com.bridario.daoyu.opensdk.openapi;

import com.bridario.daoyu.opensdk.model.OpenApiResp;

public interface DYAPIEventHandler {
    void onResp(OpenApiResp resp);
}
