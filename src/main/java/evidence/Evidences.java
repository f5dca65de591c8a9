/*
 * Builds an HTML evidence report for each test case, with screenshots, in a folder named by
 * timestamp. Call start first to create the run folder and set ruta, then inipag for each case.
 * Call step, compare or alert while the case runs, then endpag to write the file. All state is
 * static, so one report is built at a time.
 */
package evidence;

import dictionaries.Dictionaries;

import drivers.Drivers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;

public class Evidences {
	static File archivo;
	static String CP;
	static String build;
	static String ruta;
	/**
	 * Screenshot counter for the whole run; it is never reset between cases, so image names stay
	 * unique inside the shared Screen folder.
	 */
	static int aux=0;
	/**
	 * Case counter used to number report names.
	 */
	static int auxcp=0;
	
	public static void start() throws IOException {
		// The folder name has one-second resolution, so two starts in the same second reuse one
		// folder.
		Date hora = new Date ();
		SimpleDateFormat formateador = new SimpleDateFormat ("yyyyMMdd-HHmmss");
		ruta=Dictionaries.DTPath.get("path")+"/"+formateador.format(hora);
		archivo = new File(ruta);
		archivo.mkdir();
		archivo = new File(archivo+"/Screen");
		archivo.mkdir();
	}
	
	public static void inipag(String NameTest, String DescriptionTest) {
		auxcp++;
		// Pads the number to three digits, for example 7 becomes CP007_Name and 42 becomes
		// CP042_Name, while 100 and above are not padded.
		if (auxcp<10) {
			CP="CP00"+auxcp+"_"+NameTest;
		}else {
			if (auxcp<100) {
				CP="CP0"+auxcp+"_"+NameTest;
			}else {
				CP="CP"+auxcp+"_"+NameTest;
			}
		}
		// Assigning build here drops any earlier case that endpag never wrote.
		build = "<html><head><title>CP"+CP+"</title>" 
				+ "<!DOCTYPE html>"
				+ "<meta name='viewport' content='width=device-width, initial-scale=1'>"
				+ "<link rel='stylesheet' href='https://maxcdn.bootstrapcdn.com/bootstrap/3.3.7/css/bootstrap.min.css'>"						
				+ "<script src='https://ajax.googleapis.com/ajax/libs/jquery/3.2.1/jquery.min.js'></script>"	
				+ "<script src='https://maxcdn.bootstrapcdn.com/bootstrap/3.3.7/js/bootstrap.min.js'></script></head>"
				+ "<body>"
				+ "<div class='container'>"
				+ "<h2>"+CP+"</h2>"
				+ "<p>"+DescriptionTest+"</p> "
				+ "<table class='table table-striped'><thead><center>"
				+ "<tr><td width=15%>Paso</td>" 
				+ "<td width=15%>Acci\u00f3n</td>"
				+ "<td>Evidencia</td>"
				+ "<td width=40%>Descripcion</td></tr></thead>";
	}

	public static void step(String paso, String accion, String screen, String comentario) throws IOException, InterruptedException {
		build += "<tbody><tr><td>"+ paso+"</td>"
				+ "<td>"+ accion +"</td>";
		// Any non-empty screen value takes a screenshot; the text itself is not used.
		if (!"".equals(screen)) {
			screens();	
			// aux already holds the number screens just used, so the link matches the saved file.
			build += "<td><img src='"+ruta+"/Screen/"+ aux +".jpg' height=40%></td>";		
		}else {
			build += "<td></td>";
		}
		
		build += "<td>"+comentario+"</td></tr>";
	}
	
	public static void compare(String valor1, String valor2) throws IOException, InterruptedException {
		if (valor1.equals(valor2)) {		
			step("PASS","Comparaci\u00f3n","si","OK");
			Assert.assertEquals(valor1, valor2);
		}else {						
			// endpag runs before the assertion throws, so the failing report is written to disk; a
			// passing compare does not write it.
			step("FAIL","Comparaci\u00f3n","si","<p>"+valor1+"</p><p style=\"color:blue;\">  ||ASSERT||  </p><p>"+valor2+"</p>");
			endpag();
			Assert.assertEquals(valor1, valor2);
		}
	}
	
	public static void alert(String error)throws IOException, InterruptedException {
		step("ERROR","Ejecuci\u00f3n","si",error);
		endpag();
	}
		
	public static void endpag()throws IOException, InterruptedException {
		step("Final"," ","si","Evidencia final del Caso de Prueba");
		build += "</center></tbody></table></div></body></html>";
		// Writing overwrites any earlier file for the same case name.
		archivo = new File(ruta+"/"+CP+".html");		
		BufferedWriter bw = new BufferedWriter(new FileWriter(archivo));		
		bw.write(build);
		bw.close();
	}

	// Takes the screenshot with the driver configured in Typedriver
	static void screens() throws IOException, InterruptedException {
		aux++; 
		// Waits one second before each capture.
		Thread.sleep(1000);
		File screenshot;
		// Typedriver is matched ignoring case, and any value other than the three named ones uses
		// the local web driver.
		if(Dictionaries.DTDriver.get("Typedriver").toUpperCase().equals("ANDROID")) {
			screenshot = ((TakesScreenshot)Drivers.driverAndroid).getScreenshotAs(OutputType.FILE);
			}else {
				if(Dictionaries.DTDriver.get("Typedriver").toUpperCase().equals("IOS")) {
					screenshot = ((TakesScreenshot)Drivers.driverIOS).getScreenshotAs(OutputType.FILE);
					}else {
						if(Dictionaries.DTDriver.get("Typedriver").toUpperCase().equals("REMOTEDRIVER")) {
							screenshot = ((TakesScreenshot)Drivers.driverWebRemote).getScreenshotAs(OutputType.FILE);
							}else {
								screenshot = ((TakesScreenshot)Drivers.driverWebLocal).getScreenshotAs(OutputType.FILE);
							}
					}
			}				
		FileUtils.copyFile(screenshot, new File(ruta+"/Screen/"+ aux +".jpg"));		
	}
}
