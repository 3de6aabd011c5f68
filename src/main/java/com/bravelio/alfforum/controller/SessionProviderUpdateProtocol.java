/*
 * Callback through which SessionProvider delivers the full session list after every load.
 */
package com.bravelio.alfforum.controller;

import com.bravelio.alfforum.model.Session;

import java.util.ArrayList;

public interface SessionProviderUpdateProtocol {
    void onHandle(ArrayList<Session> sessionList);
}
