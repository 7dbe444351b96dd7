/*
 * Gives static access to shared data, NoSQL, ORM and logging services, and to one configuration
 * property set. Each accessor first ensures the singleton through a lock, then lazily creates its
 * single shared service object. For the data services it then asks that object for the instance
 * tied to the given database name. Configuration is loaded once from the properties file and the
 * environment, and other services read it through Prop.
 */
package com.brarovio.core;

import com.brarovio.core.datos.DatosORMService;
import Com.Brarovio.Core.Datos.DatosService;
import com.brarovio.core.datos.NoSqlService;
import Com.Brarovio.Core.Log.LogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * FactorySvc es un fabricador de una instancia unica de servicios de negocio.
 */
public class FactorySvc {

	/**
	 * Looked up relative to the process working directory.
	 */
	final static String PROP_SVC = "resources/config.properties";

	private static volatile FactorySvc m_instance;
	private static Lock m_syncRoot = new ReentrantLock();

	private static Date dateModify =new Date();

	private static DatosService m_Datos;
	private static NoSqlService m_NoSql;
	private static DatosORMService m_ORM;

	private static LogService m_log;

	private static Properties m_Prop;

	// Constructor es privado
	private FactorySvc() {
	}

	/**
	 * The lock makes the null check and the creation atomic, so concurrent first callers share one
	 * instance.
	 */
	private static FactorySvc getInstance() {
		m_syncRoot.lock();
		try {
			if (m_instance == null)
				m_instance = new FactorySvc();
		} finally {
			m_syncRoot.unlock();
		}
		return m_instance;
	}
	
	public static DatosService ServicioDatos(String dataBase) {
		if (m_instance == null)
			m_instance = getInstance();
		if (m_Datos == null)
			m_Datos = new DatosService();
		
		return m_Datos.getInstance(dataBase);
	}
	
	public static NoSqlService ServicioDatosNoSql(String dataBase) {
		if (m_instance == null)
			m_instance = getInstance();
		if (m_NoSql == null)
			m_NoSql = new NoSqlService();
		
		return m_NoSql.getInstance(dataBase);
	}
	
	public static DatosORMService ServicioDatosORM(String dataBase) {
		if (m_instance == null)
			m_instance = getInstance();
		if (m_ORM == null)
			m_ORM = new DatosORMService();
		
		return m_ORM.getInstance(dataBase);
	}

	public static LogService Log(Class clazz) {
		if (m_instance == null)
			m_instance = getInstance();
		if (m_log == null) {
			m_log = new LogService();
			// Only the class passed on the first call is used; later calls get the same log
			// whatever class they pass.
			m_log.getInstance(clazz);
		}
		return m_log;
	}

	/**
	 * Prop Carga de concreto de archivo de configuración de la fabrica de servicios
	 * 
	 * @return Propiedades provistas por archivo de configuracion y variables de ambiente.
	 */
	public static Properties Prop() {
		try {
			if (m_instance == null)
				m_instance = getInstance();
			if (m_Prop == null) {
				m_Prop = new Properties();
				// A missing file is not an error; the properties then come from the environment
				// only.
				if (new File(PROP_SVC).exists()) {
					try (FileInputStream archivo = new FileInputStream(PROP_SVC)) {
						m_Prop.load(archivo);
					}
				}
				// Runs after the file load, so an environment variable overrides a file key of the
				// same name.
				for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
					m_Prop.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (IOException e) {
			// m_Prop is already set here, so a failed load is never retried, the environment is
			// not added, and callers get whatever was read.
			System.out.println("Error al cargar archivo de propiedades"+e);
		}
		return m_Prop;
	}
}
