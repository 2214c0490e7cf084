package com.dorvano.utils;

import datastore.DataStoreServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;

/** Runs the data store stand-in on the loopback for a test and points the app's settings at it. */
public class LocalServer extends ExternalResource {

    public DataStoreServer server;

    @Override
    protected void before() throws IOException {
        server = new DataStoreServer(0);
        DataStore.URL_DATASTORE = server.getUrl() + "/DGDataStoreServlet";
        Logger.ERRORURL = server.getUrl() + "/LogIt";
    }

    @Override
    protected void after() {
        server.stop();
    }
}
