package com.renririo.pyramid.solitaire;

import host.GameHost;

import org.junit.After;
import org.junit.Before;
import server.GameServer;

/**
 * What the tests of the jobs that talk to the game server share: each starts with the server's
 * stand-in running and empty, and ends the program as the end of its process would.
 */
public abstract class ServerStandInTest {
    GameHost host;

    @Before
    public void serverRuns() throws Exception {
        GameServer.start();
        GameServer.reset();
    }

    @After
    public void end() throws Exception {
        GameHost.end();
        GameServer.start();
        // A new start finds the connection again, as a new process would
        NetworkStatus.lastCheck = 0;
    }
}
