/*
 * Global mutable maps shared across classes; setup writes "path" and "Typedriver" entries here.
 */
package dictionaries;

import java.util.HashMap;
import java.util.Map;

public class Dictionaries {
	public static Map<String, String> DTPath = new HashMap<String, String>();
	public static Map<String, String> DTDriver = new HashMap<String, String>();
}
