/*
 * Reads the product's install location from the Windows registry in an installer wizard action and
 * publishes it as the ITIM_HOME system property, plus ITIM_EAR when a deploy directory is
 * registered and exists on disk. getWindowsKeyValue is a separate helper that reads a value only
 * when two given keys both exist.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.exitcode.ExitCodeService;

import java.io.File;
import java.util.Properties;

public class Win32RegistryTID extends WizardAction
{
  static final String TIDKey = "SOFTWARE\\IBM\\Tivoli Identity Manager\\5.0";
  static final String TIDVar = "home";
  static final String TIDDomain = "deployDirectory";
  static final String Parent = "SOFTWARE\\Tivoli\\";
  static final String LPKey1 = "IBM Tivoli Identity Manager Language Pack\\5.0\\";
  static final String LPVar = "Path";
  static final String WASkeyRoot = "SOFTWARE";
  static final String WASibmKey = "IBM";
  String WASpathKey = "APPSERVER_ROOT";

  boolean isV5Checked = false;
  boolean V5installed = false;
  String WASInstallRoot = null;

  String WASInstallAppsdir = null;

  private String ITIM_Home = null;

  private Win32RegistryService regService = null;

  private ExitCodeService ecService = null;

  public void build(WizardBuilderSupport support)
  {
    support.putRequiredService("win32RegistryService");
    support.putRequiredService("productService");
  }

  /**
   * Without the registry service nothing is read, and without the home value the method returns
   * before touching properties, so neither ITIM_HOME nor ITIM_EAR is set.
   */
  public void execute(WizardBeanEvent event)
  {
    Properties properties = System.getProperties();
    try
    {
      this.regService = (Win32RegistryService)getService("win32RegistryService");
    }
    catch (ServiceException e)
    {
      System.out.println("Unable to open Win32RegistryService\n");
      return;
    }
    try
    {
      // A failure here is only printed; ecService stays null and execution continues.
      this.ecService = (ExitCodeService)getService("exitCodeService");
    }
    catch (ServiceException e)
    {
      System.out.println("Unable to open ExitCodeService\n");
    }

    String deployDirectory = null;
    try
    {
      this.ITIM_Home = this.regService.getStringValue(4, TIDKey, TIDVar, false);
    }
    catch (ServiceException e) {
      System.out.println("Identity Manager is not installed!");
      logEvent(this, "err", "Identity Manager is not installed!" + e);

      return;
    }

    try
    {
      // The deploy directory is optional; a read failure leaves it null, so only ITIM_HOME is
      // published.
      deployDirectory = this.regService.getStringValue(4, TIDKey, TIDDomain, false);
    }
    catch (ServiceException e) {
      deployDirectory = null;
    }

    properties.put("ITIM_HOME", this.ITIM_Home);
    // Checking the disk keeps a registry entry that names a removed directory from setting
    // ITIM_EAR.
    if (deployDirectory != null && new File(deployDirectory).exists())
      properties.put("ITIM_EAR", deployDirectory);
    System.setProperties(properties);
  }
 
  /**
   * Looks the service up through the passed WizardServices instead of this action's fields, so it
   * does not depend on execute having run. Returns null when either key is missing or a
   * ServiceException occurs, which is logged and printed.
   */
  public String getWindowsKeyValue(String productKey, String keyRoot, String valueName, WizardServices services)
  {
    String value = null;
    Win32RegistryService registryService = null;
    try
    {
      registryService = (Win32RegistryService)services.getService("win32RegistryService");
      if(registryService.keyExists(4, keyRoot))
    	  System.out.println("Product Key Root Exists");
	else
	  System.out.println("Product Key Root Does not Exists");
	  
      if(registryService.keyExists(4, productKey))
    	  System.out.println("Product Root Exists");
	else
	  System.out.println("Product Root Does not Exists");	  


      // productKey only gates the read; the value itself comes from keyRoot.
      if (registryService.keyExists(4, productKey)){ 
	if(registryService.keyExists(4, keyRoot)){
	  System.out.println("Get String value");
          value = registryService.getStringValue(4, keyRoot, valueName, true);
	}   
      }

    }
    catch (ServiceException e) {
      logEvent(this, "err", e);
      logEvent(this, "err", e.getMessage());
      e.printStackTrace();
    }  
    return value;
  } 
}
