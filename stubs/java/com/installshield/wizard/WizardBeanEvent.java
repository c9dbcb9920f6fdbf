/* Stand-in for the installer wizard's event handed to execute; no member is used. */
package com.installshield.wizard;

public class WizardBeanEvent {
}
