package com.zenvivo.recorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.server.StubServer;

/** A test class that talks to the backend stand-in: started on 8089 before its tests, stopped after them. */
public abstract class StubTest {
    protected static StubServer stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = TestEnv.startStub();
    }

    @AfterClass
    public static void stopStub() throws Exception {
        stub.shutdown();
    }
}
