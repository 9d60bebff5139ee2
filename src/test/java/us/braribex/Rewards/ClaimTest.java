/*
 * Tests claiming rewards. /rewards opens an inventory with one item per unclaimed reward, and
 * clicking an item runs that reward's commands, removes it from the player's list and redraws or
 * closes the inventory.
 */
package us.braribex.Rewards;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ClaimTest extends ServerTest {

	@Test
	void rewardsOpensOneItemPerRewardInRowsOfNine() throws Exception {
		StringBuilder file = new StringBuilder("rewards:\n");
		for (int i = 1; i <= 10; i++) {
			file.append("  r" + i + ": {commands: [say hi], itemName: Reward " + i + ", itemLores: [], itemType: paper}\n");
			// The list is filled after ServerTest has cleared Main's fields and before the server
			// starts. The Player stub derives the UUID from the name, so this key matches the
			// Alice who joins later.
			Main.unclaimedRewards.computeIfAbsent(new Player("Alice").getUniqueId(), uuid -> new ArrayList<String>()).add("r" + i);
		}
		start("rewards.yml", file.toString());
		String opened = run("join Alice", "op Alice", "chat Alice /rewards");
		// Ten rewards need two rows of nine, so the inventory has 18 slots. Reward 1 sits in slot
		// 0 and Reward 10 in slot 9.
		assertTrue(opened.contains("[Alice opens Your Rewards!, 18 slots]\n0: PAPER \"Reward 1\" []\n"), opened);
		assertTrue(opened.endsWith("9: PAPER \"Reward 10\" []\n"), opened);
	}

	@Test
	void clickingARewardRunsItsCommandsAndRemovesIt() throws Exception {
		start("rewards.yml", rewards);
		run("join Alice", "op Alice", "reward give Alice gift", "reward give Alice bonus", "chat Alice /rewards");
		String first = run("click Alice 0");
		// The dispatched line shows that %player% became Alice.
		assertTrue(first.contains("Unknown command: say Alice got it"), first);
		assertTrue(first.contains("[to Alice] [Rewards] You claimed the gift reward!"), first);
		// After a claim the inventory is reopened with what is left. One reward fits in a single
		// row of 9.
		assertTrue(first.contains("[Alice opens Your Rewards!, 9 slots]\n0: PAPER \"Bonus\" []\n"), first);
		assertTrue(first.endsWith("[Alice's click is cancelled]\n"), first);
		assertEquals(List.of("bonus"), Main.unclaimedRewards.get(new Player("Alice").getUniqueId()));
		String last = run("click Alice 0");
		assertTrue(last.contains("Unknown command: say bonus for Alice"), last);
		// Claiming the last reward closes the inventory instead of reopening an empty one.
		assertTrue(last.contains("[Alice closes the inventory]\n[to Alice] [Rewards] You have claimed all your rewards!"), last);
		// A click in her own inventory is hers to make
		assertEquals("", run("click Alice 0"));
	}
}
