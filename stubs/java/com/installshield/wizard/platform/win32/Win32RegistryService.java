/*
 * Stand-in for the Windows registry service, read from a text file in .reg style: a line [KEY]
 * starts a key and the lines "name"="value" below it are its string values. The root and the
 * expand flag are not modelled.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Win32RegistryService {

    private final Map<String, Map<String, String>> keys = new HashMap<String, Map<String, String>>();

    public Win32RegistryService(File file) throws IOException {
        Map<String, String> values = null;
        for (String line : Files.readAllLines(file.toPath())) {
            line = line.trim();
            int eq = line.indexOf("\"=\"");
            if (line.startsWith("[") && line.endsWith("]")) {
                values = new HashMap<String, String>();
                keys.put(line.substring(1, line.length() - 1), values);
            } else if (values != null && line.startsWith("\"") && line.endsWith("\"") && eq > 0) {
                values.put(line.substring(1, eq), line.substring(eq + 3, line.length() - 1).replace("\\\\", "\\"));
            }
        }
    }

    public boolean keyExists(int root, String key) {
        return keys.containsKey(key);
    }

    public String getStringValue(int root, String key, String name, boolean expand) throws ServiceException {
        Map<String, String> values = keys.get(key);
        if (values == null)
            throw new ServiceException("Key not found: " + key);
        if (!values.containsKey(name))
            throw new ServiceException("Value " + name + " not found under " + key);
        return values.get(name);
    }
}
