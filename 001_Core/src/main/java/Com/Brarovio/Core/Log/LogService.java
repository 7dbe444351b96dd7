/*
 * Wraps a log4j Logger for one class and writes messages only when the matching level is enabled.
 * getInstance must be called first, because every logging method reads the log field that it sets.
 */
package Com.Brarovio.Core.Log;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogService {
	static final String PATH_LOG4J="src/resources/log4j.properties";
	
	static final String NAME_APP="NAME_APP";

	private Logger log;

	public void getInstance(Class cls) {
		log = LogManager.getLogger(cls);
		// The configuration path is relative, so it resolves against the process working
		// directory.
		PropertyConfigurator.configure(PATH_LOG4J);
	}
	
	public void Debug(String txtMsj){
		if (log.isDebugEnabled()) {
			log.debug(txtMsj);			
		}
	}
	
	public void Error(String txtMsj){
		if (log.isEnabledFor(Level.ERROR)) {
			log.error(txtMsj);			
		}
	}
	
	public void Error(String txtMsj, Exception exception){
		if (log.isEnabledFor(Level.ERROR)) {
			log.error(txtMsj, exception);			
		}
	}
	
	public void Info(String txtMsj) {
		if (log.isInfoEnabled()) {
			log.info(txtMsj);			
		}
	}
	
	public void Info(String txtMsj, Exception exception) {
		if (log.isInfoEnabled()) {
			log.info(txtMsj, exception);			
		}
	}

}
