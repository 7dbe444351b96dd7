/*
 * Lazily creates and shares one data service, one log service and one set of configuration
 * properties for the whole process. Prop loads "config.properties" from the working directory, or
 * copies the process environment variables when that file does not exist. DatosService uses Prop
 * for connection settings and Log for SQL errors, so the first call to either builds the shared
 * object it needs.
 */
package Com.Brarovio.Core;

import Com.Brarovio.Core.Datos.DatosService;
import Com.Brarovio.Core.Log.LogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FactorySvc {
	//nombre del archivo de propiedades
	static final String PROP_SVC="config.properties";
	//Objeto para instanciar la clase
	private volatile static FactorySvc m_instance;
	//Objeto para lograr la concurrencia de datos
	private static Lock syncRoot = new ReentrantLock();
	private static Date dateModify=new Date();
	
	private static DatosService m_Datos;
	private static LogService m_log;
	private static Properties m_Prop;
	
	private FactorySvc() {}
	
	/**
	 * Only the creation of m_instance is done under the lock; the data, log and properties fields
	 * are set without it.
	 */
	private static FactorySvc getInstance() {
		syncRoot.lock();
        try {
            if (m_instance == null) {
            	 m_instance = new FactorySvc();
            }
        } finally {
        	syncRoot.unlock();
        }
		return m_instance;
	
	}
	
	public static DatosService ServicioDatos(String dataBase) {
		if (m_instance == null) {m_instance = getInstance();}		
		if (m_Datos == null) {m_Datos=new DatosService();}		
		return m_Datos.getInstance(dataBase);
	}
	public static LogService Log(Class cls) {
		if (m_instance == null) {m_instance = getInstance();}		
		if (m_log == null) {
			m_log = new LogService();
			// The logger is bound to the class passed on the first call; the class passed on any
			// later call is ignored.
			m_log.getInstance(cls);
		}				
		return m_log;
	}
	
	public static Properties Prop(){
		try {
			if (m_instance == null) {m_instance = getInstance();}		
			if (m_Prop==null) {				
				// sin archivo de propiedades se usan las variables de entorno
				if (!new File(PROP_SVC).exists()){
					Map<String, String> env = new ProcessBuilder().environment();
					m_Prop = new Properties();
					for (Map.Entry<String, String> entry : env.entrySet()) {      
					    // Prints the name of every environment variable while copying it.
					    System.out.println(entry.getKey());
					    m_Prop.put(entry.getKey(),entry.getValue());
					}
				}
				else {
					// m_Prop is assigned before loading, so if the load fails it stays as a
					// non-null, possibly empty set and is not reloaded on later calls.
					m_Prop =new Properties();
					try (FileInputStream archivo = new FileInputStream(PROP_SVC)) {
						m_Prop.load(archivo);
					}
				}
			    
			}
			
			
		} catch (IOException ex) {
			System.out.println("Archivo de propiedades no encontrado"+ex);
		}
		return m_Prop;
	}
	
	
}
