/*
 * Checks which install directory the UnixItimPath action publishes for each Unix flavour. Each
 * test writes the file that flavour's branch reads, then starts RunWizardAction in a child JVM
 * with os.name forced. It then searches the merged output for the ITIMPATH line and the ITIM_HOME
 * property line.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;

/**
 * The OS flags are static and only ever set to true, so each case runs the example in a JVM of
 * its own. Run as root: the branches read fixed files, which each test creates and removes.
 */
public class UnixItimPathTest {

    /**
     * Every file made through write, so removeCreatedFiles can delete it after each test; the
     * directories that mkdirs created stay in place.
     */
    private final List<File> created = new ArrayList<File>();

    @After
    public void removeCreatedFiles() {
        for (File file : created)
            file.delete();
    }

    private File write(String path, String... lines) throws IOException {
        // A null path gives a temporary file, for the AIX case, whose database is passed through
        // LSLPP_DB instead of sitting at a fixed place.
        File file = path == null ? File.createTempFile("lslpp", ".db") : new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.asList(lines));
        created.add(file);
        return file;
    }

    /** Starts the example as the README does, with the stand-in lslpp first on the PATH. */
    private static String run(String osName, String lslppDb, String... properties) throws Exception {
        // The child uses this JVM's java binary and class path so it finds RunWizardAction and the
        // action, and install.dir=/inst is what resolveString puts in place of $D(install), which
        // yields the /inst/itim50 fallback.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Dos.name=" + osName, "-Dinstall.dir=/inst"));
        command.addAll(Arrays.asList(properties));
        command.addAll(Arrays.asList("RunWizardAction", "UnixItimPath"));
        // Standard error is merged into the output so one read gets everything the child prints,
        // logEvent lines included; reading to the end before waitFor keeps the child from blocking
        // on a full pipe.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
        if (lslppDb != null)
            builder.environment().put("LSLPP_DB", lslppDb);
        Process process = builder.start();
        String out = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        process.waitFor();
        return out;
    }

    private static void assertPublished(String path, String out) {
        // The trailing newlines stop a prefix from matching: for AIX, a published /opt/aix:9 would
        // not pass as /opt/aix.
        assertTrue(out, out.contains("ITIMPATH = " + path + "\n") && out.contains("ITIM_HOME=" + path + "\n"));
    }

    @Test
    public void linuxBasedirFromItsFile() throws Exception {
        write("/root/itim.reg", "NAME=ITIM", "BASEDIR=/opt/linux", "VERSION=5.0");
        assertPublished("/opt/linux", run("Linux", null));
    }

    @Test
    public void solarisBasedirFromPkginfo() throws Exception {
        write("/var/sadm/pkg/ITIM/pkginfo", "PKG=ITIM", "BASEDIR=/opt/sun", "VERSION=5.0");
        assertPublished("/opt/sun", run("SunOS", null));
    }

    @Test
    public void aixEighthFieldOfFirstPackageLine() throws Exception {
        File db = write(null, "OTHER:1:2:3:4:5:6:/opt/other", "ITIM:1:2:3:4:5:6:/opt/aix:9", "ITIM:1:2:3:4:5:6:/opt/later");
        assertPublished("/opt/aix", run("AIX", db.getPath()));
    }

    @Test
    public void hpuxLastDirectoryLineWins() throws Exception {
        write("/var/adm/sw/products/ITIM/pfiles/INDEX", "directory /opt/first", "tag ITIM", "directory  /opt/hp ");
        assertPublished("/opt/hp", run("HP-UX", null));
    }

    @Test
    public void fallbackWhenNothingIsFound() throws Exception {
        // The file exists but has no BASEDIR line, and Plan 9 matches no branch, so both cases
        // fall back to /inst/itim50.
        write("/root/itim.reg", "NAME=ITIM");
        assertPublished("/inst/itim50", run("Linux", null));
        assertPublished("/inst/itim50", run("Plan 9", null));
    }

    @Test
    public void homeAlreadySetIsLeftAlone() throws Exception {
        write("/root/itim.reg", "BASEDIR=/opt/linux");
        String out = run("Linux", null, "-DITIM_HOME=/set");
        assertFalse(out, out.contains("ITIMPATH") || out.contains("ITIM_HOME="));
    }
}
