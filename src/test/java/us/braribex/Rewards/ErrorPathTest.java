/*
 * Tests the refusals. A player without permissions, the console running player-only commands,
 * wrong argument counts, unknown rewards or players and duplicate gifts all get a message. The
 * rewards, the unclaimed lists and players.yml stay as they were.
 */
package us.braribex.Rewards;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ErrorPathTest extends ServerTest {

	/**
	 * Alice is an op and has every permission. Bob has none.
	 */
	@BeforeEach
	void startWithAnAdminAndAPlayer() throws Exception {
		start("rewards.yml", rewards);
		run("join Alice", "op Alice", "join Bob");
	}

	@Test
	void withoutPermissionNothingIsDone() {
		// assertEquals checks the whole output, so each line must print the one refusal and
		// nothing else.
		for (String command : List.of("/reward give", "/reward create", "/reward perms", "/reward list", "/reward detail", "/reward delete",
				"/reward cancel", "/reward detail gift", "/reward delete gift", "/reward give Bob", "/reward give Bob gift", "/rewards")) {
			assertEquals("[to Bob] [Rewards] You do not have permission to do that!\n", run("chat Bob " + command), command);
		}
		// The order follows rewards.yml, and nothing was added or deleted.
		assertEquals(List.of("gift", "bonus"), Main.rewardNames);
		assertNull(Main.unclaimedRewards.get(new Player("Bob").getUniqueId()));
	}

	@Test
	void theConsoleCannotRunPlayerCommands() {
		// Lines without "chat" are sent by the console. None of these three may run there.
		for (String command : List.of("reward help", "reward detail gift", "rewards")) {
			assertEquals("[Rewards] You must be a player to do that!\n", run(command), command);
		}
	}

	@Test
	void wrongArgumentsAreExplained() {
		// An unknown subcommand with one, two or three words is refused, and so is give with a
		// fourth word. Each time the usage line follows.
		for (String command : List.of("/reward what", "/reward what now", "/reward what now then", "/reward give Bob gift now")) {
			assertTrue(run("chat Alice " + command).startsWith("[to Alice] [Rewards] Incorrect arguments!\n[to Alice] [Rewards] /reward <help,"), command);
		}
		assertTrue(run("chat Alice /reward give").contains("You have not specified a player name and a reward name!"));
		assertTrue(run("chat Alice /reward give Bob").contains("You have not specified a reward name!"));
		assertTrue(run("chat Alice /reward detail").contains("Please specify a reward name to get the details for!"));
		assertTrue(run("chat Alice /reward delete").contains("Please specify a reward name to delete."));
		// Alice may use /rewards, but she has nothing to claim.
		assertEquals("[to Alice] [Rewards] You do not have any rewards to claim!\n", run("chat Alice /rewards"));
	}

	@Test
	void unknownRewardsAndPlayersAreRefused() throws Exception {
		assertTrue(run("chat Alice /reward detail nope").contains("The reward name: nope does not exist."));
		assertTrue(run("chat Alice /reward delete nope").contains("That reward name does not exist."));
		assertTrue(run("chat Alice /reward give Bob nope").contains("[to Alice] [Rewards] Could not find that reward"));
		run("quit Bob");
		// Bob has quit. The console still gets the reward check before any lookup of the player.
		assertTrue(run("reward give Bob nope").contains("Could not find that reward"));
		// Carol never joined, so no UUID was recorded for her.
		assertTrue(run("reward give Carol gift").contains("Could not find that player, have they joined?"));
		assertEquals(List.of("gift", "bonus"), Main.rewardNames);
	}

	@Test
	void aRewardThatThePlayerHasIsNotGivenAgain() throws Exception {
		run("reward give Bob gift");
		// While Bob is online, the duplicate is found in memory.
		assertTrue(run("reward give Bob gift").contains("Bob already has that reward, but has not claimed it!"));
		run("quit Bob");
		run("reward give Bob bonus");
		// After Bob has quit, his list lives in players.yml, and the duplicate is found there.
		assertTrue(run("reward give Bob bonus").contains("Bob already has that reward, but has not claimed it!"));
		// Each reward appears once: gift was saved on quit and bonus was added offline.
		assertEquals(List.of("gift", "bonus"), ((Map<?, ?>) yaml("players.yml").get("players")).get(StartTest.bobUUID));
	}
}
