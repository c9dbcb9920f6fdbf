/*
 * Sets the ITIM_HOME system property during an installer wizard run, unless it is already set.
 * execute records the operating system from os.name in static flags, then getItimInstallPath reads
 * the install location from a platform-specific source: lslpp output on AIX, a pkginfo properties
 * file on SunOS, a properties file under /root on Linux, or an INDEX file on HP-UX. When no
 * location is found, a directory under the wizard-resolved install path is used.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

    public class UnixItimPath  extends WizardAction {

	public void build(WizardBuilderSupport support) {
		support.putRequiredService("registryService");
	}
     
	 String domain = null;

	public void execute(WizardBeanEvent event){
		Properties p = System.getProperties();
		// An existing ITIM_HOME wins, so a value set earlier in the same JVM is never overwritten.
		if(System.getProperty("ITIM_HOME")!=null)
			   return;
		// Must run before getItimInstallPath, which only consults these flags; if none is set it
		// returns null and the default below applies.
		initializeFlags();
		String itimInstallPath = getItimInstallPath();
		if(itimInstallPath==null )itimInstallPath = resolveString("$D(install)") + "/itim50";
		System.out.println("ITIMPATH = " + itimInstallPath);

		// System.getProperties returns the live property set, so later code in the same JVM reads
		// this ITIM_HOME.
		p.put("ITIM_HOME", itimInstallPath);
		System.setProperties(p);
		 
	}
        
	private static boolean aixFlag = false;
    private static boolean sunFlag = false;
    private static boolean hpFlag = false;
    private static boolean linuxFlag = false;
      
    private static boolean flagsInitialized = false;
	
    /**
     * The four prefixes differ and none starts another, so at most one flag becomes true; the
     * flags are static and never reset to false.
     */
    private static void initializeFlags(){
    
                String s = System.getProperty("os.name");
                if(s.startsWith("AIX")){ aixFlag = true; }
                if(s.startsWith("SunOS")){ sunFlag = true; }
                if(s.startsWith("HP-UX")){ hpFlag = true; }
                if(s.startsWith("Linux")){ linuxFlag = true; }
    }
   
    /**
     * Returns null when the platform is unmatched, the source is absent or no path field is found;
     * read errors are printed, not thrown.
     */
    private String getItimInstallPath(){
        String itimpath = null;
        int i = 0;
        String line;
        BufferedReader reader = null;
        
        if(aixFlag){
            Process p = null;
            try {
                p = Runtime.getRuntime().exec("lslpp -Lc ITIM");
                reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                i = 0;
                while ((line = reader.readLine()) != null) {
                    // Only the first line starting with ITIM is parsed, since the outer loop
                    // breaks after it; a line with fewer than eight fields leaves itimpath null.
                    if (line.startsWith("ITIM")) {
                    	StringTokenizer lineSt = new StringTokenizer(line, ":");
                        // The install path is the eighth colon-separated field
                        while (lineSt.hasMoreTokens()) {
                            String token = lineSt.nextToken();
                            i++;
                            if (i == 8) {
                                itimpath = token;
                                System.out.println("itimpath =" + itimpath);
                                break;
                            }
                        }
                        reader.close();
                        break;
                    }
                }
    	        reader.close();
    
            } catch (IOException ioe) {
                System.out.println("Identity Manager is not installed");
            } finally {
                // Ends lslpp and closes its streams, also when reading its output fails.
                if (p != null) p.destroy();
            }
            
        
        }

        if(sunFlag){
            //Use the ITIM installer package info file.
            File pkginfoFile = new File("/var/sadm/pkg/ITIM/pkginfo");
        	Properties prop = new Properties();
        	 try {
                // A missing pkginfo file leaves itimpath null without any message.
                if (pkginfoFile.exists()) {
                    FileInputStream fis = new FileInputStream(pkginfoFile);
                    prop.load(fis);
                    itimpath = prop.getProperty("BASEDIR");
                    System.out.println("itimpath =" + itimpath);
                    fis.close();
                } 
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            }catch (IOException ie) {               
            	ie.printStackTrace();
        	}
            // Returning here skips the Linux and HP-UX checks, whose flags cannot be set on SunOS.
            return itimpath;
        }
        
        if(linuxFlag){
        	String itimreg =  "/root/itim.reg";
        	Properties prop = new Properties();
        	 try {
        		File itimregFile = new File(itimreg);
        		if(itimregFile.exists()){
        			FileInputStream fis = new FileInputStream(itimregFile);
        			prop.load(fis);
        			itimpath = prop.getProperty("BASEDIR");
        			fis.close();
        		}
        	 }catch(FileNotFoundException fe){
           	    fe.printStackTrace();
             }catch (IOException ie) { 
            	ie.printStackTrace();
             } 
      }
      if(hpFlag){
    		// A missing file makes FileReader throw, which the IOException handler catches,
    		// leaving the path null.
    		File indexFile = new File("/var/adm/sw/products/ITIM/pfiles/INDEX");
    		line = null; 
    		try{
    			reader = new BufferedReader(new FileReader(indexFile));
    			while ((line = reader.readLine()) != null) {
    				if(line.startsWith("directory")){
    					// "directory" is nine characters, so substring(9) keeps the rest of the
    					// line: "directory /opt/x" becomes "/opt/x" after trim. Each matching line
    					// overwrites the last.
    					itimpath = line.substring(9,line.length());
                   		itimpath = itimpath.trim();
                   	}
    			}
    			reader.close();
     
    		}catch (IOException ie) { 
             	ie.printStackTrace();
             } 
      } // End HP
      return itimpath;
	}

}
