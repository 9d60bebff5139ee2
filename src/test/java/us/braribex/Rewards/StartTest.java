/*
 * Tests what happens at start and at player events. Start creates the four files, loads the
 * rewards, prunes players.yml, reads the debug option and checks a version link. Joining records
 * UUIDs, and unclaimed rewards are saved on quit and on stop.
 */
package us.braribex.Rewards;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class StartTest extends ServerTest {

	/**
	 * These are the UUIDs the Player stub derives from the names Alice and Bob. They are the keys
	 * of players.yml and the values of uuids.yml.
	 */
	static final String aliceUUID = "10920508-d5d8-3eed-93d2-92f193afe7d7";
	static final String bobUUID = "faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b";

	@Test
	void startCreatesTheFourFilesAndLoadsRewards() throws Exception {
		// Alice's saved list names two rewards that rewards.yml does not define.
		String log = start("rewards.yml", rewards, "players.yml", "players:\n  " + aliceUUID + ": [gift, gone, bonus, gone2]\n");
		for (String file : List.of("config.yml", "rewards.yml", "players.yml", "uuids.yml")) {
			assertTrue(Files.exists(folder.resolve(file)), file);
		}
		assertTrue(log.contains("Loaded: 2 rewards."), log);
		// A missing config.yml is written with debugging off.
		assertEquals(Map.of("options", Map.of("debugging", false)), yaml("config.yml"));
		assertFalse(Main.debug);
		// Rewards that no longer exist are dropped from players.yml
		assertEquals(Map.of("players", Map.of(aliceUUID, List.of("gift", "bonus"))), yaml("players.yml"));
		run("join Alice");
		// Restarting with Alice online reminds her of her saved rewards.
		assertTrue(restart().contains("[to Alice] [Rewards] You have a reward to claim! Do /rewards to claim it!"));
	}

	@Test
	void debuggingInConfigTurnsDebugMessagesOn() throws Exception {
		String log = start("config.yml", "options:\n  debugging: true\n", "rewards.yml", rewards);
		assertTrue(Main.debug);
		assertTrue(log.contains("Debugging is true in config"), log);
		assertTrue(log.contains("Found reward: gift.. attempting to load information."), log);
	}

	@Test
	void anotherVersionAtTheLinkIsAnUpdate() throws Exception {
		// Port 0 lets the system pick a free port. Every request is answered with "1.0.2".
		HttpServer versions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		versions.createContext("/", exchange -> {
			byte[] body = "1.0.2\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		versions.start();
		try {
			// The link is set before start because the version is checked at start.
			versionLink("http://127.0.0.1:" + versions.getAddress().getPort() + "/rewards-version.txt");
			String log = start();
			assertTrue(log.contains("There is an update available.\n[Rewards] New Version: 1.0.2."), log);
		} finally {
			versions.stop(0);
		}
		// The HTTP server is gone, yet /reward still reports the result found at start.
		run("join Alice");
		assertTrue(run("chat Alice /reward").contains("[to Alice] [Rewards] This version is not the latest."));
	}

	@Test
	void joinRecordsTheUUIDAndQuitAndStopSaveUnclaimedRewards() throws Exception {
		start("rewards.yml", rewards);
		run("join Alice", "join Bob", "reward give Alice gift", "reward give Bob bonus");
		// Names are stored lowercased.
		assertEquals(Map.of("alice", aliceUUID, "bob", bobUUID), yaml("uuids.yml"));
		// Nothing is saved while the players are online.
		assertEquals(Map.of(), yaml("players.yml"));
		run("quit Alice");
		// Quitting saves only the player who quit.
		assertEquals(Map.of(aliceUUID, List.of("gift")), yaml("players.yml").get("players"));
		server.stop();
		// Stopping the server saves the players still online.
		assertEquals(Map.of(aliceUUID, List.of("gift"), bobUUID, List.of("bonus")), yaml("players.yml").get("players"));
	}
}
