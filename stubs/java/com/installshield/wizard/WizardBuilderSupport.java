/* Stand-in for the installer wizard's builder: it keeps the services an action requires. */
package com.installshield.wizard;

import java.util.ArrayList;
import java.util.List;

public class WizardBuilderSupport {

    private final List<String> requiredServices = new ArrayList<String>();

    public void putRequiredService(String name) {
        requiredServices.add(name);
    }

    public List<String> getRequiredServices() {
        return requiredServices;
    }
}
