/*
 * Global driver slots, one per platform; each stays null until setup code assigns it.
 */
package drivers;

import org.openqa.selenium.WebDriver;

public class Drivers {
	public static WebDriver driverAndroid;
	public static WebDriver driverIOS;
	public static WebDriver driverWebRemote;
	public static WebDriver driverWebLocal;
}
