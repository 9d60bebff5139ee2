/*
 * Tests reward creation by chat. Each answer moves one step: a name, then commands, then an item
 * name, lore lines and an item type, each followed by yes or no. A yes or no given before an
 * answer is refused, and a finished reward is listed and saved to rewards.yml.
 */
package us.braribex.Rewards;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RewardCreationTest extends ServerTest {

	/**
	 * After a command or a lore line, "no" ends that list. After the name, the item name or the
	 * type, "yes" moves on, and the last "yes" creates the reward.
	 */
	static final String[] createGift = { "chat Alice /reward create", "chat Alice gift", "chat Alice yes", "chat Alice say %player% got it",
			"chat Alice no", "chat Alice &aGift", "chat Alice yes", "chat Alice Shiny", "chat Alice no", "chat Alice diamond", "chat Alice yes" };

	@Test
	void createsAndSavesAReward() throws Exception {
		start();
		run("join Alice", "op Alice");
		String chat = run(createGift);
		assertTrue(chat.contains("[to Alice] [Rewards] Reward gift has been created!"), chat);
		// The answers are kept out of public chat.
		assertFalse(chat.contains("<Alice>"), chat);
		assertTrue(run("chat Alice /reward list").contains("[to Alice] [Rewards]  - gift"));
		// The values are saved as typed: "&aGift" keeps its code and "diamond" stays lowercase.
		assertEquals(Map.of("gift", Map.of("name", "gift", "commands", List.of("say %player% got it"), "itemName", "&aGift",
				"itemLores", List.of("Shiny"), "itemType", "diamond")), yaml("rewards.yml").get("rewards"));
	}

	@Test
	void yesOrNoBeforeAnAnswerIsRefused() throws Exception {
		start();
		run("join Alice", "op Alice", "chat Alice /reward create");
		assertEquals("[to Alice] [Rewards] You cannot say no yet. You must give a reward name.\n", run("chat Alice no"));
		// "yes" is refused at the name step. "gift" and "yes" then lead to the command step, where
		// a second "yes" is refused.
		assertTrue(run("chat Alice yes", "chat Alice gift", "chat Alice yes", "chat Alice yes").endsWith("You cannot say yes yet. You must give a command.\n"));
		assertTrue(run("chat Alice no").endsWith("You cannot say no yet. You must give a command.\n"));
		assertTrue(run("chat Alice say hi", "chat Alice no", "chat Alice yes").endsWith("You cannot say yes yet. You must give an item name.\n"));
		assertTrue(run("chat Alice no").endsWith("You cannot say no yet. You must give an item name.\n"));
		assertTrue(run("chat Alice Gift", "chat Alice yes", "chat Alice no").endsWith("You cannot say no yet. You must give a item lore.\n"));
		assertTrue(run("chat Alice yes").endsWith("You cannot say yes yet. You must give a item lore.\n"));
		assertTrue(run("chat Alice Shiny", "chat Alice no", "chat Alice yes").endsWith("You cannot say yes yet. You must give an item type.\n"));
		assertTrue(run("chat Alice no").endsWith("You cannot say no yet. You must give an item type.\n"));
		// An unknown item type is refused and the type step repeats.
		assertTrue(run("chat Alice nosuchitem").endsWith("You have not entered a valid item type. Please try again.\n"));
		run("chat Alice diamond", "chat Alice yes");
		// A second creation starts again at the name
		run("chat Alice /reward create");
		assertTrue(run("chat Alice yes").endsWith("You cannot say yes yet. You must give a reward name.\n"));
		// The second creation got no name, so only gift exists.
		assertEquals(List.of("gift"), Main.rewardNames);
	}
}
