/*
 * Tests the /reward subcommands an op can run: about, help, perms, list, detail, cancel during
 * creation, delete and remove. It also tests giving to an online player, kept in memory, and to an
 * offline one, written to players.yml.
 */
package us.braribex.Rewards;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RewardCommandTest extends ServerTest {

	@BeforeEach
	void startWithAnAdmin() throws Exception {
		start("rewards.yml", rewards);
		run("join Alice", "op Alice");
	}

	@Test
	void aboutShowsTheVersion() {
		String about = run("chat Alice /reward");
		assertTrue(about.startsWith("[to Alice] [Rewards] About the Plugin\n"), about);
		assertTrue(about.contains("[to Alice] [Rewards] Version: 1.0.1\n"), about);
		// ServerTest points the version link at a port that gives no answer, so no update is
		// reported.
		assertFalse(about.contains("not the latest"), about);
	}

	@Test
	void helpListsTheSubcommands() {
		String help = run("chat Alice /reward help");
		assertTrue(help.startsWith("[to Alice] [Rewards] Reward Help\n"), help);
		assertTrue(help.contains("/reward give <name> <reward>\n"), help);
		assertTrue(help.endsWith("/reward delete <reward>\n"), help);
	}

	@Test
	void cancelDropsWhatWasEntered() {
		// These answers give the name, a yes and then a command. The name is already listed before
		// creation ends.
		run("chat Alice /reward create", "chat Alice party", "chat Alice yes", "chat Alice say hi");
		assertTrue(Main.rewardNames.contains("party"));
		assertTrue(run("chat Alice /reward cancel").contains("You have left the reward creation."));
		assertEquals(List.of("gift", "bonus"), Main.rewardNames);
		// Cancelling drops the reward's commands as well as its name.
		assertNull(Main.rewardCommands.get("party"));
		// Chat is chat again
		assertTrue(run("chat Alice hello").contains("[to Alice] <Alice> hello"));
		// After leaving, a second attempt to leave reports that Alice was not in creation.
		assertTrue(run("chat Alice /reward leave").contains("You were not in the reward creation."));
	}

	@Test
	void permsListsTheNodes() {
		String perms = run("chat Alice /reward perms");
		assertTrue(perms.startsWith("[to Alice] [Rewards] Permissions for this plugin:\n[to Alice] [Rewards] rewards.use\n"), perms);
		assertTrue(perms.endsWith("[to Alice] [Rewards] rewards.list\n"), perms);
	}

	@Test
	void listNamesTheRewards() {
		// The prefix is followed by " - gift", which gives two spaces.
		assertTrue(run("chat Alice /reward list").contains("[to Alice] [Rewards]  - gift\n[to Alice] [Rewards]  - bonus\n"));
	}

	@Test
	void detailShowsAReward() {
		// \s keeps the trailing space after "Commands:" and "Item Lores:", which a text block
		// would strip. The stored "&aGift" prints as "Gift", so the colour code was turned into
		// one that the Player stub strips.
		assertEquals("""
				[to Alice] [Rewards] Reward name: gift
				[to Alice] [Rewards] Commands:\s
				[to Alice] [Rewards]  - say %player% got it
				[to Alice] [Rewards] Item Name: Gift
				[to Alice] [Rewards] Item Lores:\s
				[to Alice] [Rewards]  - Shiny
				[to Alice] [Rewards] Item Type: DIAMOND
				""", run("chat Alice /reward detail gift"));
	}

	@Test
	void deleteAndRemoveDropARewardFromTheListAndTheFile() throws Exception {
		// Bob may create rewards but not delete them. Carol may only delete.
		run("join Bob", "perm Bob rewards.create", "join Carol", "perm Carol rewards.delete");
		assertTrue(run("chat Bob /reward delete gift").contains("[to Bob] [Rewards] You do not have permission to do that!"));
		assertTrue(run("chat Carol /reward delete gift").contains("Successfully deleted reward gift!"));
		// remove deletes just as delete does.
		run("chat Alice /reward remove bonus");
		assertTrue(run("chat Alice /reward list").contains("There are no rewards to list."));
		// The rewards section remains in the file but is empty.
		assertEquals(Map.of(), yaml("rewards.yml").get("rewards"));
	}

	@Test
	void giveToAnOnlinePlayerAndFromTheConsoleToAnOfflineOne() throws Exception {
		run("join Bob");
		String given = run("chat Alice /reward give Bob gift");
		assertTrue(given.contains("[to Bob] [Rewards] You were given a reward! Do /rewards to claim it!"), given);
		assertTrue(given.contains("[to Alice] [Rewards] You gave Bob the gift reward!"), given);
		assertEquals(List.of("gift"), Main.unclaimedRewards.get(new Player("Bob").getUniqueId()));
		// While Bob is online, the gift stays in memory and nothing is written.
		assertEquals(Map.of(), yaml("players.yml"));
		run("quit Bob");
		// Lowercase "bob" still finds the offline Bob, whose UUID was recorded under his
		// lowercased name when he joined.
		assertTrue(run("reward give bob bonus").contains("[Rewards] You gave bob the bonus reward!"));
		// Quitting wrote gift, and the offline give appended bonus.
		assertEquals(Map.of(StartTest.bobUUID, List.of("gift", "bonus")), yaml("players.yml").get("players"));
	}
}
