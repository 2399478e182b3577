package com.quaravia.pdm;

import league.LeagueServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app, against the league stand-in unless the setting names a server, and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
@Test
public void start() throws Exception {
LeagueServer server = System.getProperty(httpjob.SERVER) == null ? LeagueServer.start() : null;
System.out.print(AppTest.screen(AppTest.launch()));
if (server != null) server.stop();
}
}
