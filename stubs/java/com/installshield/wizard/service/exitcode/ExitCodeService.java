/* Stand-in for the installer wizard's exit-code service: the type alone. */
package com.installshield.wizard.service.exitcode;

public class ExitCodeService {
}
