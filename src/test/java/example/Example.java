/*
 * Produces one end-to-end evidence report from a headless Chromium that loads an inline data URL
 * page, with output under target/evidences. The path, driver type and local driver must be set
 * before start, and start must run before inipag.
 */
package example;

import dictionaries.Dictionaries;

import drivers.Drivers;

import java.io.File;

import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

import evidence.Evidences;

public class Example {
	public static void main(String[] args) throws Exception {
		File path = new File("target/evidences").getAbsoluteFile();
		path.mkdirs();
		Dictionaries.DTPath.put("path", path.toString());
		// Any value other than the android, ios or remote variants resolves to the local driver.
		Dictionaries.DTDriver.put("Typedriver", "LOCAL");
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking");
		Drivers.driverWebLocal = new ChromeDriver(options);
		try {
			Drivers.driverWebLocal.get("data:text/html,<title>Example</title><h1>Hello evidence</h1>");
			Evidences.start();
			Evidences.inipag("Example", "Opens a page and checks its title");
			Evidences.step("1", "Open the page", "si", "Page loaded");
			Evidences.compare(Drivers.driverWebLocal.getTitle(), "Example");
			Evidences.endpag();
		} finally {
			// Runs even if a step throws, so the browser process is always shut down.
			Drivers.driverWebLocal.quit();
		}
		System.out.println("Evidences written to " + path);
	}
}
