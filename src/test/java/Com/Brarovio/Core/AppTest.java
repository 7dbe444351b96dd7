/*
 * Runs App.main and the BD1 and BD9 data services and captures standard output through salida. The
 * first test expects the greeting, no connection error, and a working, reused BD1 service. The
 * second makes BD9 fail and checks three things: the failure is printed, the failed service is not
 * wired to BD1's connection, and BD9 connects once its driver property is valid again.
 */
package Com.Brarovio.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Com.Brarovio.Core.Datos.DatosService;
import com.brarovio.core.FactorySvc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;

import org.junit.Test;

public class AppTest {

	/**
	 * Points System.out at an auto-flushing buffer while the action runs. The finally block
	 * restores the original stream even if the action throws, so later tests print normally.
	 */
	private static String salida(Runnable accion) {
		PrintStream original = System.out;
		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		System.setOut(new PrintStream(texto, true));
		try {
			accion.run();
		} finally {
			System.setOut(original);
		}
		return texto.toString();
	}

	@Test
	public void inicioConectaBD1YSaluda() throws Exception {
		String texto = salida(() -> App.main(new String[0]));
		assertTrue(texto.contains("Hello World!"));
		assertFalse(texto.contains("error de conexion"));

		DatosService datos = FactorySvc.ServicioDatos("BD1");
		assertSame(datos, FactorySvc.ServicioDatos("BD1"));
		ResultSet reader = datos.ExecuteReader(datos.getPreparedStatement("SELECT 1"));
		assertTrue(reader.next());
		assertEquals(1, reader.getInt(1));
	}

	@Test
	public void conexionFallidaSeImprimeYSeReintenta() throws Exception {
		// BD1 is opened first, so a BD9 that silently reused an existing connection would make the
		// following statement succeed instead of throwing.
		FactorySvc.ServicioDatos("BD1");
		// An unloadable driver class makes the BD9 connection attempt fail, which prints "error de
		// conexion".
		FactorySvc.Prop().setProperty("BD9.DriverClassName", "no.existe.Driver");
		assertTrue(salida(() -> FactorySvc.ServicioDatos("BD9")).contains("error de conexion"));
		try {
			FactorySvc.ServicioDatos("BD9").getPreparedStatement("SELECT 1");
			fail("BD9 no debe usar la conexion de BD1");
		} catch (NullPointerException esperado) {
		}

		// With a real driver configured, the next ServicioDatos("BD9") call is expected to connect
		// afresh rather than hand back the failed service.
		FactorySvc.Prop().setProperty("BD9.DriverClassName", "org.mariadb.jdbc.Driver");
		DatosService datos = FactorySvc.ServicioDatos("BD9");
		assertTrue(datos.ExecuteReader(datos.getPreparedStatement("SELECT 1")).next());
	}
}
