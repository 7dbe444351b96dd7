/*
 * Keeps one shared registry of DatosService objects keyed by database name, each holding a JDBC
 * connection opened with settings read from FactorySvc.Prop(). Callers get a connected instance
 * from getInstance, build callable or prepared statements on its connection, and run them through
 * ExecuteReader or ExecuteNonQuery. SQL failures in those execute methods are logged through
 * FactorySvc.Log and turned into null or 0 rather than thrown.
 */
package Com.Brarovio.Core.Datos;

import com.brarovio.core.FactorySvc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class DatosService {

	static final String DRIVER_CLASS_NAME = "DriverClassName";
	static final String URL_DB = "url";
	static final String USR_DB = "user";
	static final String PASS_DB = "password";

	private Connection m_factory;
	/**
	 * Static, so every DatosService, including the one FactorySvc holds, reads and fills the same
	 * registry.
	 */
	private static Hashtable<String, DatosService> m_proveedores;

	/**
	 * The registry is created by the first construction only; later constructions leave existing
	 * entries in place.
	 */
	public DatosService() {
		if (m_proveedores == null) {
			m_proveedores = new Hashtable<String, DatosService>();
		}
	}

	/**
	 * dataBase must not be null, because Hashtable rejects null keys. A key is cached only once
	 * getFactory returns a connection, so a failed connection is retried on the next call.
	 */
	public DatosService getInstance(String dataBase) {
		DatosService instancia = m_proveedores.get(dataBase);
		if (instancia == null) {
			// The returned object carries its own connection; the instance this method is called
			// on keeps its own m_factory unchanged.
			instancia = new DatosService();
			instancia.setM_factory(getFactory(dataBase));
			if (instancia.getM_factory() != null)
				m_proveedores.put(dataBase, instancia);
		}
		return instancia;
	}

	private Connection getFactory(String dataBase) {
		Connection conexion = null;
		try {
			if (dataBase != null) {
				// Only the driver key is prefixed with the database name, so "BD1" reads
				// "BD1.DriverClassName", while url, user and password are read under the plain
				// keys below.
				Class.forName(FactorySvc.Prop().getProperty(dataBase + "." + DRIVER_CLASS_NAME));
				String url = FactorySvc.Prop().getProperty(URL_DB);
				String user = FactorySvc.Prop().getProperty(USR_DB);
				String pass = FactorySvc.Prop().getProperty(PASS_DB);
				conexion = DriverManager.getConnection(url, user, pass);
			}
		} catch (ClassNotFoundException | SQLException e) {
			// On a missing driver or refused connection the error is printed and null is returned,
			// which keeps getInstance from caching the key.
			System.out.println("error de conexion" + e);
		}
		return conexion;
	}

	/**
	 * Builds JDBC call escape syntax with one placeholder per parameter, e.g. "pkg.proc" with 3
	 * gives "{call pkg.proc(?,?,?)}" and with 0 gives "{call pkg.proc()}".
	 */
	public CallableStatement getCallableStatement(String nameProcPkg, int cntParam) throws SQLException {
		StringBuilder callProcPkg = new StringBuilder();
		callProcPkg.append("{call ");
		callProcPkg.append(nameProcPkg);
		callProcPkg.append("(");
		for (int i = 0; i < cntParam; i++) {
			callProcPkg.append("?");
			if (i < cntParam - 1) {
				callProcPkg.append(",");
			}
		}
		callProcPkg.append(")}");
		
		return m_factory.prepareCall(callProcPkg.toString());
	}
	
	public PreparedStatement getPreparedStatement(String sentenceSql) throws SQLException{
		return m_factory.prepareStatement(sentenceSql);
	}

	/**
	 * Returns null when the query fails, after logging, so callers must check the result before
	 * reading it.
	 */
	public ResultSet ExecuteReader(CallableStatement callProcPkg) {
		ResultSet  reader=null;
		try {
			reader=callProcPkg.executeQuery();
		} catch (SQLException ex) {
			HandlerErrorDB(ex);
		}
		return reader;
	}
	
	public ResultSet ExecuteReader(PreparedStatement sentenceSql) {
		ResultSet  reader=null;
		try {
			reader=sentenceSql.executeQuery();
		} catch (SQLException ex) {
			HandlerErrorDB(ex);
		}
		return reader;
	}
	
	/**
	 * A failure returns 0 after logging, which looks the same as an update that touched no rows.
	 */
	public int ExecuteNonQuery(CallableStatement callProcPkg) {
		int result=0;
		try {
			result=callProcPkg.executeUpdate();
		} catch (SQLException ex) {
			HandlerErrorDB(ex);
		}
		return result;
	}
	
	public int ExecuteNonQuery(PreparedStatement sentenceSql) {
		int result=0;
		try {
			result=sentenceSql.executeUpdate();
		} catch (SQLException ex) {
			HandlerErrorDB(ex);
		}
		return result;
	}
	
	private void HandlerErrorDB(SQLException ex){
		StringBuilder message=new StringBuilder();
		// The four parts are appended with no separators between them.
		message.append(String.format("GetType: %s", ex.getClass()));
		message.append(String.format("Source: %s", ex.getLocalizedMessage()));
		message.append(String.format("ErrorCode: %s", ex.getErrorCode()));
		message.append(String.format("Message: %s", ex.getMessage()));
		FactorySvc.Log(this.getClass()).Error("ERROR_COMMAND_SQL"+message.toString());
		
		
	}
	
	private Connection getM_factory() {
		return m_factory;
	}

	private void setM_factory(Connection m_factory) {
		this.m_factory = m_factory;
	}

	private static Hashtable getM_proveedores() {
		return m_proveedores;
	}

	private static void setM_proveedores(Hashtable m_proveedores) {
		DatosService.m_proveedores = m_proveedores;
	}

}
