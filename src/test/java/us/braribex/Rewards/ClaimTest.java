package us.braribex.Rewards;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ClaimTest extends ServerTest {

	@Test
	void clickingARewardRunsItsCommandsAndRemovesIt() throws Exception {
		start("rewards.yml", rewards);
		run("join Alice", "op Alice", "reward give Alice gift", "reward give Alice bonus", "chat Alice /rewards");
		String first = run("click Alice 0");
		assertTrue(first.contains("Unknown command: say Alice got it"), first);
		assertTrue(first.contains("[to Alice] [Rewards] You claimed the gift reward!"), first);
		assertTrue(first.contains("[Alice opens Your Rewards!, 9 slots]\n0: PAPER \"Bonus\" []\n"), first);
		assertEquals(List.of("bonus"), Main.unclaimedRewards.get(new Player("Alice").getUniqueId()));
		String last = run("click Alice 0");
		assertTrue(last.contains("Unknown command: say bonus for Alice"), last);
		assertTrue(last.contains("[Alice closes the inventory]\n[to Alice] [Rewards] You have claimed all your rewards!"), last);
	}
}
