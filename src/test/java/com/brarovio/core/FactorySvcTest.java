/*
 * Checks that FactorySvc.Prop combines the PROP_SVC file with environment variables. Keys only in
 * the file keep their file values, environment variables appear as properties, and an environment
 * value replaces the file's for the same key.
 */
package com.brarovio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

public class FactorySvcTest {

	@Test
	public void propUneArchivoYEntorno() throws Exception {
		Properties archivo = new Properties();
		archivo.load(new FileInputStream(FactorySvc.PROP_SVC));
		Properties prop = FactorySvc.Prop();

		assertEquals(archivo.getProperty("BD1.DriverClassName"), prop.getProperty("BD1.DriverClassName"));
		assertEquals(System.getenv("PATH"), prop.getProperty("PATH"));
		// surefire pone url en el entorno: reemplaza la del archivo
		assertNotEquals(archivo.getProperty("url"), System.getenv("url"));
		assertEquals(System.getenv("url"), prop.getProperty("url"));
	}
}
