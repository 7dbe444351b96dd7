package com.brarovio.core.datos;

import com.brarovio.core.FactorySvc;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import java.util.Hashtable;

import org.bson.Document;

/**
 * NoSqlService Implementación del Acceso a Datos NoSQL sobre MongoDB, una instancia por base de datos.
 */
public class NoSqlService {
    final static String URL_DB = "url";

    //Actual de conexion a la base de datos
    private MongoDatabase m_factory;

    private static Hashtable<String, NoSqlService> m_proveedores = new Hashtable<String, NoSqlService>();

    /**
     * El nombre es la base de datos de MongoDB y el prefijo de su cadena de conexion, p.e. "ventas.url".
     */
    public NoSqlService getInstance(String dataBase) {
        NoSqlService instancia = m_proveedores.get(dataBase);
        if (instancia == null) {
            instancia = new NoSqlService();
            instancia.m_factory = getFactory(dataBase);
            if (instancia.m_factory != null)
                m_proveedores.put(dataBase, instancia);
        }
        return instancia;
    }

    private MongoDatabase getFactory(String dataBase) {
        MongoDatabase conexion = null;
        try {
            String url = FactorySvc.Prop().getProperty(dataBase + "." + URL_DB);
            MongoDatabase database = MongoClients.create(url).getDatabase(dataBase);
            // El ping obliga al servidor a responder: la conexion es real y no solo configurada.
            database.runCommand(new Document("ping", 1));
            conexion = database;
            FactorySvc.Log(getClass()).Info("Conexion OK");
        } catch (Exception e) {
            System.out.println("error de conexion" + e);
            FactorySvc.Log(getClass()).Info("Error al intentar conectar BD", e);
        }
        return conexion;
    }
}
