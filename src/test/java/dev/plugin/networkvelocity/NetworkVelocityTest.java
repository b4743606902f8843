package dev.plugin.networkvelocity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.velocitypowered.proxy.StandInProxy;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetworkVelocityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String run(Path dir, String channel) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is written and decoded as UTF-8, so the accented name survives the round trip;
        // the finally block restores the real console even if main throws.
        System.setOut(new PrintStream(out, true, UTF_8));
        try {
            StandInProxy.main(new String[] {dir.toString(), channel, "alice", "bob"});
        } finally {
            System.setOut(console);
        }
        return out.toString(UTF_8);
    }

    private void assertSends(String name, Path dir) throws Exception {
        String expected = "backend of alice got '" + name + "'\nbackend of bob got '" + name + "'\n";
        assertEquals(expected, run(dir, "networkplaceholder:networkname"));
    }

    @Test
    public void writesDefaultConfigAndSendsItsNameToEachBackend() throws Exception {
        assertSends("MyNetwork", folder.getRoot().toPath().resolve("data"));
    }

    @Test
    public void keepsExistingConfigSendsOnlyOnItsChannelAndDefaultsMissingKey() throws Exception {
        Path dir = folder.getRoot().toPath();
        Path config = dir.resolve("config.toml");
        String edited = "network-name = \"R\u00e9seau\"";
        Files.writeString(config, edited);
        assertSends("R\u00e9seau", dir);
        assertEquals(edited, Files.readString(config));
        // Each backend returns false on any channel other than the one passed to main, so nothing
        // is printed.
        assertEquals("", run(dir, "networkplaceholder:other"));

        Files.writeString(config, "other = 1");
        assertSends("Unknown", dir);
    }
}
