package us.braribex.Rewards;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void startCreatesTheFourFilesAndLoadsRewards() throws Exception {
		String log = start("rewards.yml", "rewards:\n  gift:\n    name: gift\n    commands: [say hi]\n    itemName: '&aGift'\n    itemLores: [Nice]\n    itemType: DIAMOND\n",
				"players.yml", "players:\n  10920508-d5d8-3eed-93d2-92f193afe7d7: [gift, gone]\n");
		for (String file : List.of("config.yml", "rewards.yml", "players.yml", "uuids.yml")) {
			assertTrue(Files.exists(folder.resolve(file)), file);
		}
		assertTrue(log.contains("Loaded: 1 rewards."), log);
		assertEquals(Map.of("options", Map.of("debugging", false)), yaml("config.yml"));
		assertFalse(Main.debug);
		// A reward that no longer exists is dropped from players.yml
		assertEquals(Map.of("players", Map.of("10920508-d5d8-3eed-93d2-92f193afe7d7", List.of("gift"))), yaml("players.yml"));
		assertTrue(run("join Alice").contains("[to Alice] [Rewards] You have a reward to claim!"));
	}
}
