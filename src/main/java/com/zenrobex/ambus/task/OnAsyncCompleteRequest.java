package com.zenrobex.ambus.task;

public interface OnAsyncCompleteRequest {
    /**
     * Called on the main thread with the response body, or null when the request failed.
     */
    void asyncResponse(String response);
}
