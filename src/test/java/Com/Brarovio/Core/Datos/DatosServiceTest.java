/*
 * Exercises the BD1 DatosService against real tables and procedures. It covers parameterized
 * inserts and reads, stored procedures called through getCallableStatement, and failing
 * statements, which are expected to log ERROR_COMMAND_SQL rather than throw. Each test first
 * rebuilds its table with CREATE OR REPLACE, so reruns start empty.
 */
package Com.Brarovio.Core.Datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarovio.core.FactorySvc;

import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DatosServiceTest {

	/**
	 * JUnit builds a new instance per test method, so this is fetched once for each test.
	 */
	private final DatosService datos = FactorySvc.ServicioDatos("BD1");

	@Test
	public void sentenciasConParametros() throws Exception {
		// Replacing the table discards rows from earlier runs; otherwise the primary-key inserts
		// below would collide and the ordered read would see extra rows.
		datos.ExecuteNonQuery(datos.getPreparedStatement("CREATE OR REPLACE TABLE cliente (id INT PRIMARY KEY, nombre VARCHAR(50))"));
		PreparedStatement insertar = datos.getPreparedStatement("INSERT INTO cliente (id, nombre) VALUES (?, ?)");
		insertar.setInt(1, 1);
		insertar.setString(2, "Ana");
		assertEquals(1, datos.ExecuteNonQuery(insertar));
		// The same prepared statement is reused with new parameter values; each execution reports
		// one affected row.
		insertar.setInt(1, 2);
		insertar.setString(2, "Luis");
		assertEquals(1, datos.ExecuteNonQuery(insertar));

		// ORDER BY id fixes the sequence Ana (1) then Luis (2), and the final false next() proves
		// there are exactly two rows.
		ResultSet reader = datos.ExecuteReader(datos.getPreparedStatement("SELECT nombre FROM cliente ORDER BY id"));
		assertTrue(reader.next());
		assertEquals("Ana", reader.getString(1));
		assertTrue(reader.next());
		assertEquals("Luis", reader.getString(1));
		assertFalse(reader.next());
	}

	@Test
	public void procedimientosAlmacenados() throws Exception {
		datos.ExecuteNonQuery(datos.getPreparedStatement("CREATE OR REPLACE TABLE producto (id INT PRIMARY KEY, nombre VARCHAR(50))"));
		datos.ExecuteNonQuery(datos.getPreparedStatement(
				"CREATE OR REPLACE PROCEDURE agregar_producto(IN p_id INT, IN p_nombre VARCHAR(50)) INSERT INTO producto VALUES (p_id, p_nombre)"));
		datos.ExecuteNonQuery(datos.getPreparedStatement(
				"CREATE OR REPLACE PROCEDURE buscar_producto(IN p_id INT) SELECT nombre FROM producto WHERE id = p_id"));

		// The second argument is the parameter count, 2 here for p_id and p_nombre;
		// buscar_producto below takes 1.
		CallableStatement agregar = datos.getCallableStatement("agregar_producto", 2);
		agregar.setInt(1, 7);
		agregar.setString(2, "Mesa");
		assertEquals(1, datos.ExecuteNonQuery(agregar));

		CallableStatement buscar = datos.getCallableStatement("buscar_producto", 1);
		buscar.setInt(1, 7);
		// The procedure's single SELECT comes back as a result set, read like any query.
		ResultSet reader = datos.ExecuteReader(buscar);
		assertTrue(reader.next());
		assertEquals("Mesa", reader.getString(1));
	}

	@Test
	public void errorDeSentenciaSeRegistra() throws Exception {
		FactorySvc.Log(getClass());
		StringWriter log = new StringWriter();
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));

		// On a missing table the reader yields null and the non-query yields 0 instead of an
		// exception.
		assertNull(datos.ExecuteReader(datos.getPreparedStatement("SELECT * FROM no_existe")));
		assertEquals(0, datos.ExecuteNonQuery(datos.getPreparedStatement("DELETE FROM no_existe")));
		assertTrue(log.toString().contains("ERROR_COMMAND_SQL"));
	}
}
