/*
 * Stand-in for the installer wizard's action base class, which the host program supplies at
 * install time. It holds only what the two actions call.
 */
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizardAction {

    private WizardServices services = new WizardServices();

    /** The host hands the action its services before calling execute. */
    public void setServices(WizardServices services) {
        this.services = services;
    }

    public void build(WizardBuilderSupport support) {
    }

    public void execute(WizardBeanEvent event) {
    }

    public Object getService(String name) throws ServiceException {
        return services.getService(name);
    }

    /** Resolves $D(install) to the system property install.dir, or /opt when it is unset. */
    public String resolveString(String s) {
        return s.replace("$D(install)", System.getProperty("install.dir", "/opt"));
    }

    public void logEvent(Object source, String type, Object message) {
        System.err.println(type + ": " + message);
    }
}
