/*
 * Checks the evidence report writer against a temporary folder, using proxy drivers whose
 * screenshots are files holding a fixed label, so a screenshot's contents show which driver was
 * picked. Before each test, setUp points the "path" entry at the folder, selects the local driver
 * and calls start; the tests rely on this for the run folder and its Screen subfolder. The other
 * tests call inipag, step, compare, alert and endpag, then read back the HTML page with regexes.
 */
package evidence;

import static org.junit.Assert.*;

import dictionaries.Dictionaries;

import drivers.Drivers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.*;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public class EvidencesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	WebDriver driver(String shot) {
		// The handler ignores which method was invoked and returns a fresh temp file containing
		// the label.
		return (WebDriver) Proxy.newProxyInstance(WebDriver.class.getClassLoader(), new Class<?>[] {WebDriver.class, TakesScreenshot.class}, (p, m, a) -> {
			File f = tmp.newFile();
			FileUtils.writeStringToFile(f, shot, "UTF-8");
			return f;
		});
	}

	static String read(String file) throws Exception {
		return FileUtils.readFileToString(new File(Evidences.ruta + "/" + file), "UTF-8");
	}

	static String page() throws Exception {
		return read(Evidences.CP + ".html");
	}

	@Before
	public void setUp() throws Exception {
		Dictionaries.DTPath.put("path", tmp.getRoot().toString());
		Dictionaries.DTDriver.put("Typedriver", "local");
		Drivers.driverWebLocal = driver("local");
		Evidences.start();
	}

	@Test
	public void startMakesRunFolder() {
		File[] runs = tmp.getRoot().listFiles();
		assertEquals(1, runs.length);
		assertTrue(runs[0].getName().matches(new SimpleDateFormat("yyyyMMdd-HH").format(new Date()) + "\\d{4}"));
		assertTrue(new File(runs[0], "Screen").isDirectory());
	}

	@Test
	public void pageHoldsSteps() throws Exception {
		Evidences.inipag("Login", "Logs in");
		Evidences.step("1", "Open", "si", "opened");
		Evidences.step("2", "Type", "", "typed");
		Evidences.endpag();
		String html = page();
		Matcher cp = Pattern.compile("<h2>CP(\\d{3})_Login</h2><p>Logs in</p>").matcher(html);
		Matcher img = Pattern.compile("<td>1</td><td>Open</td><td><img src='(.*?)'").matcher(html);
		assertTrue(cp.find() && img.find());
		// The img src is the screenshot file's path, so its content must be the local proxy's
		// label.
		assertEquals("local", FileUtils.readFileToString(new File(img.group(1)), "UTF-8"));
		assertTrue(html.contains("<td>2</td><td>Type</td><td></td><td>typed</td>"));
		assertTrue(html.contains("<td>Final</td>"));
		// Continues the case counter from the number just parsed up to 100, checking three-digit
		// zero padding on each call.
		for (int i = Integer.parseInt(cp.group(1)) + 1; i <= 100; i++) {
			Evidences.inipag("T", "");
			assertEquals(String.format("CP%03d_T", i), Evidences.CP);
		}
	}

	@Test
	public void compareFailWritesPage() throws Exception {
		Evidences.inipag("Compare", "");
		Evidences.compare("same", "same");
		try {
			Evidences.compare("expected", "actual");
			fail();
		} catch (AssertionError e) {
			assertTrue(page().matches(".*<td>PASS</td>.*<td>FAIL</td>.*<p>expected</p>.*<p>actual</p>.*"));
		}
	}

	@Test
	public void alertWritesPage() throws Exception {
		Evidences.inipag("Alert", "");
		Evidences.alert("boom");
		assertTrue(page().matches(".*<td>ERROR</td><td>Ejecuci\u00f3n</td><td><img .*<td>boom</td>.*"));
	}

	@Test
	public void typedriverPicksDriver() throws Exception {
		Drivers.driverAndroid = driver("android");
		Drivers.driverIOS = driver("ios");
		Drivers.driverWebRemote = driver("remote");
		// Each pair gives a Typedriver value and the expected label: matching ignores case, and an
		// unrecognised value such as chrome falls back to the local driver.
		String[][] cases = {{"android", "android"}, {"Ios", "ios"}, {"REMOTEDRIVER", "remote"}, {"chrome", "local"}};
		Evidences.inipag("Drivers", "");
		for (String[] c : cases) {
			Dictionaries.DTDriver.put("Typedriver", c[0]);
			Evidences.step("1", "Shot", "si", "");
			assertEquals(c[1], read("Screen/" + Evidences.aux + ".jpg"));
		}
	}
}
