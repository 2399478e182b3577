/*
 * Launches the app against a local LeagueServer and prints its flattened screen for a look by
 * hand; it asserts nothing.
 */
package com.quaravia.pdm;

import league.LeagueServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app against the league stand-in and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
@Test
public void start() throws Exception {
LeagueServer server = LeagueServer.start();
System.out.print(AppTest.screen(AppTest.launch()));
server.stop();
}
}
