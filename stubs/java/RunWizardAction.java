/*
 * Example start that plays the installer wizard's part: it builds one action, prints the
 * services it requires, hands it its services, executes it and prints each system property that
 * execute added or changed.
 * Usage: java -cp target/classes [-Dwin32.registry=FILE] RunWizardAction <action class>
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.exitcode.ExitCodeService;

import java.io.File;
import java.util.Properties;
import java.util.TreeSet;

public class RunWizardAction {

    public static void main(String[] args) throws Exception {
        WizardAction action = (WizardAction) Class.forName(args[0]).newInstance();
        WizardBuilderSupport support = new WizardBuilderSupport();
        action.build(support);
        System.out.println("Required services: " + support.getRequiredServices());

        WizardServices services = new WizardServices();
        String registry = System.getProperty("win32.registry");
        if (registry != null)
            services.putService("win32RegistryService", new Win32RegistryService(new File(registry)));
        services.putService("exitCodeService", new ExitCodeService());
        action.setServices(services);

        Properties before = (Properties) System.getProperties().clone();
        action.execute(new WizardBeanEvent());
        for (String name : new TreeSet<String>(System.getProperties().stringPropertyNames())) {
            String value = System.getProperty(name);
            if (!value.equals(before.getProperty(name)))
                System.out.println(name + "=" + value);
        }
    }
}
