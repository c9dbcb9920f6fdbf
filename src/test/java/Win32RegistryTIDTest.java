/*
 * Runs Win32RegistryTID in this JVM against a registry service read from a temporary .reg-style
 * file, then checks the ITIM_HOME and ITIM_EAR system properties that execute sets. The file is
 * built from the action's own key and value-name constants, so the tests follow whatever names the
 * action uses. The services method chooses which of the registry and exit-code services the action
 * can look up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.exitcode.ExitCodeService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Win32RegistryTIDTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each test method, so each test starts with a fresh
     * action.
     */
    private final Win32RegistryTID action = new Win32RegistryTID();

    /**
     * System properties are shared by the whole JVM, so clearing them keeps one test's published
     * values from passing or failing the next test.
     */
    @After
    public void clearPublishedProperties() {
        System.clearProperty("ITIM_HOME");
        System.clearProperty("ITIM_EAR");
    }

    /** A registry file holding the action's key with these values (none where null) beside another key. */
    private Win32RegistryService registry(String home, String deployDirectory) throws Exception {
        // The WASkeyRoot section exists so that key is present; the home and deploy-directory
        // values go under TIDKey, each line only when its argument is non-null.
        String text = "[" + Win32RegistryTID.WASkeyRoot + "]\n\"other\"=\"x\"\n[" + Win32RegistryTID.TIDKey + "]\n";
        if (home != null)
            text += "\"" + Win32RegistryTID.TIDVar + "\"=\"" + home + "\"\n";
        if (deployDirectory != null)
            text += "\"" + Win32RegistryTID.TIDDomain + "\"=\"" + deployDirectory + "\"\n";
        File file = tmp.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return new Win32RegistryService(file);
    }

    /** The services as the example hands them, under the names the action asks for. */
    private static WizardServices services(Win32RegistryService registry, boolean exitCodes) {
        WizardServices services = new WizardServices();
        // A service left out here makes WizardServices.getService throw ServiceException when the
        // action asks for it.
        if (registry != null)
            services.putService("win32RegistryService", registry);
        if (exitCodes)
            services.putService("exitCodeService", new ExitCodeService());
        return services;
    }

    private void execute(Win32RegistryService registry, boolean exitCodes) {
        action.setServices(services(registry, exitCodes));
        action.execute(new WizardBeanEvent());
    }

    @Test
    public void publishesHomeAndExistingDeployDirectory() throws Exception {
        String ear = tmp.newFolder().getPath();
        execute(registry("/opt/home", ear), true);
        assertEquals("/opt/home", System.getProperty("ITIM_HOME"));
        assertEquals(ear, System.getProperty("ITIM_EAR"));
    }

    @Test
    public void deployDirectoryMissingOnDiskGivesNoEar() throws Exception {
        execute(registry("/opt/home", tmp.getRoot() + "/absent"), true);
        assertEquals("/opt/home", System.getProperty("ITIM_HOME"));
        assertNull(System.getProperty("ITIM_EAR"));
    }

    @Test
    public void noHomeValuePublishesNothing() throws Exception {
        // A deploy directory that exists on disk still gives no ITIM_EAR when the home value is
        // missing.
        execute(registry(null, tmp.getRoot().getPath()), true);
        assertNull(System.getProperty("ITIM_HOME"));
        assertNull(System.getProperty("ITIM_EAR"));
    }

    @Test
    public void noRegistryServicePublishesNothingButNoExitCodeServiceGoesOn() throws Exception {
        execute(null, true);
        assertNull(System.getProperty("ITIM_HOME"));
        // The same action runs again, with setServices replacing the map, this time without the
        // exit-code service.
        execute(registry("/opt/home", null), false);
        assertEquals("/opt/home", System.getProperty("ITIM_HOME"));
    }

    @Test
    public void getWindowsKeyValueNeedsBothKeys() throws Exception {
        WizardServices services = services(registry("/opt/home", null), true);
        assertEquals("/opt/home", action.getWindowsKeyValue(Win32RegistryTID.WASkeyRoot, Win32RegistryTID.TIDKey,
                Win32RegistryTID.TIDVar, services));
        // Parent has no section in the file, so this lookup gives null while the same key and
        // value under WASkeyRoot succeed.
        assertNull(action.getWindowsKeyValue(Win32RegistryTID.Parent, Win32RegistryTID.TIDKey,
                Win32RegistryTID.TIDVar, services));
    }
}
