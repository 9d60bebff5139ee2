package us.braribex.Rewards;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/**
 * Runs the plugin on the stand-in server, in a folder of its own, as the console lines do.
 */
abstract class ServerTest {

	/**
	 * Relative to the working directory, and wiped before each test.
	 */
	static final Path folder = Paths.get("plugins", "Rewards");
	/**
	 * gift has an upper-case type and a lore; bonus has a lower-case type and none.
	 */
	static final String rewards = """
			rewards:
			  gift:
			    name: gift
			    commands: ['say %player% got it']
			    itemName: '&aGift'
			    itemLores: [Shiny]
			    itemType: DIAMOND
			  bonus:
			    name: bonus
			    commands: ['say bonus for %player%']
			    itemName: Bonus
			    itemLores: []
			    itemType: paper
			""";

	StandInServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;

	@BeforeEach
	void clean() throws Exception {
		if (Files.exists(folder)) {
			try (Stream<Path> files = Files.walk(folder)) {
				// Deepest paths first, so each folder is already empty when its turn comes.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		// What one test leaves in Main's static fields is gone before the next
		for (Field field : Main.class.getFields()) {
			// get(null) reads static fields only; a public instance field in Main would throw
			// here.
			Object value = field.get(null);
			if (value instanceof Map) {
				((Map<?, ?>) value).clear();
			} else if (value instanceof Collection) {
				((Collection<?>) value).clear();
			}
		}
		// A boolean is neither Map nor Collection, so the loop above leaves it as it was.
		Main.debug = false;
		// No answer from the version link unless a test starts a server for it
		versionLink("http://127.0.0.1:1/rewards-version.txt");
		console = System.out;
		// Restored in restoreConsole; until then everything printed is captured for run and start.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(console);
	}

	/**
	 * Writes the given files (name, content, ...) under plugins/Rewards/, starts the
	 * server, and returns what it printed.
	 */
	String start(String... files) throws Exception {
		Files.createDirectories(folder);
		// Names and contents come in pairs; an odd count throws.
		for (int i = 0; i < files.length; i += 2) {
			Files.writeString(folder.resolve(files[i]), files[i + 1]);
		}
		out.reset();
		server = new StandInServer();
		server.start();
		return out.toString(StandardCharsets.UTF_8);
	}

	// Disables and enables the plugin again on the same server, with its players still online
	String restart() throws Exception {
		out.reset();
		server.stop();
		server.start();
		return out.toString(StandardCharsets.UTF_8);
	}

	static void versionLink(String link) throws ReflectiveOperationException {
		Field field = Main.class.getDeclaredField("currentVersionLink");
		field.setAccessible(true);
		field.set(null, link);
	}

	// Runs console lines and returns what they printed
	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	Map<String, Object> yaml(String file) throws IOException {
		Map<String, Object> map = new Yaml().load(Files.readString(folder.resolve(file)));
		// SnakeYAML loads an empty file as null.
		return map == null ? Map.of() : map;
	}
}
