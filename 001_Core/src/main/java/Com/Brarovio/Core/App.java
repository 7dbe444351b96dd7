/*
 * Starts the data service for the database key "BD1" and then prints a greeting.
 */
package Com.Brarovio.Core;

import com.brarovio.core.FactorySvc;

public class App {   
    public static void main( String[] args ) {
    	FactorySvc.ServicioDatos("BD1");
        System.out.println( "Hello World!" );
    }
}
