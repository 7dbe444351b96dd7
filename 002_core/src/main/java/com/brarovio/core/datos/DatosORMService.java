package com.brarovio.core.datos;

import com.brarovio.core.FactorySvc;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * DatosORMService Implementación del Acceso a Datos utilizando el motor de persistencia de terceros atraves del proyecto JPA
 *
 * @param <T> Corresponde al objeto a persistir
 */
public class DatosORMService<T> {
    final static String DRIVER_CLASS_NAME = "driverClassName";
    final static String URL_DB = "url";
    final static String USR_DB = "user";
    final static String PASS_DB = "password";

    final static String PERSISTENCE_DRIVER_CLASS_NAME ="javax.persistence.jdbc.driver";
    final static String PERSISTENCE_URL_DB = "javax.persistence.jdbc.url";
    final static String PERSISTENCE_USR_DB="javax.persistence.jdbc.user";
    final static String PERSISTENCE_PASS_DB="javax.persistence.jdbc.password";


    //Actual de conexion a Base de datos
    private EntityManager entityManager;
    private EntityManagerFactory em_factory;

    /**
     * Shared by all instances, one service per database name. Hashtable rejects null keys, so
     * getInstance(null) throws NullPointerException.
     */
    private static Hashtable<String, DatosORMService> m_proveedores = new Hashtable<String, DatosORMService>();


    /**
     * The name is both the persistence unit passed to JPA and the prefix of its connection
     * properties.
     */
    public DatosORMService getInstance(String dataBase) {
        DatosORMService instancia = m_proveedores.get(dataBase);
        if (instancia == null) {
            instancia = new DatosORMService();
            instancia.entityManager = getFactory(dataBase);
            if (instancia.entityManager != null)
                m_proveedores.put(dataBase, instancia);
        }
        return instancia;
    }

    private EntityManager getFactory(String dataBase) {
        EntityManager manager = null;
        try {
            em_factory = Persistence.createEntityManagerFactory(dataBase);
            if (dataBase!=null) {
                Map<String, Object> configOverrides = new HashMap<String, Object>();

                // Keys are the name plus a suffix; for database "ventas", the URL comes from
                // "ventas.url".
                String driverClass = FactorySvc.Prop().getProperty(dataBase+"."+DRIVER_CLASS_NAME);
                String url = FactorySvc.Prop().getProperty(dataBase+"."+URL_DB);
                String user = FactorySvc.Prop().getProperty(dataBase+"."+USR_DB);
                String pass = FactorySvc.Prop().getProperty(dataBase+"."+PASS_DB);


                // These replace the unit's JDBC settings; a missing property puts a null value in
                // the map.
                configOverrides.put(PERSISTENCE_DRIVER_CLASS_NAME, driverClass);
                configOverrides.put(PERSISTENCE_URL_DB, url);
                configOverrides.put(PERSISTENCE_USR_DB, user);
                configOverrides.put(PERSISTENCE_PASS_DB, pass);

                manager = em_factory.createEntityManager(configOverrides);

                FactorySvc.Log(getClass()).Info("Conexion OK");
            }
        } catch (Exception e) {
            // Any failure is printed, logged and not rethrown; null is then returned and the name
            // is not cached, so the next call tries again.
            System.out.println("error de conexion"+e);
            FactorySvc.Log(getClass()).Info("Error al intentar conectar BD",e);
        }

        return manager;
    }

    /**
     * Actualiza el estado de un objeto de una clase persistente, el cual cuente con un estado valido
     *
     * @param persistentInstance objeto de una clase persistente, con un estado valido
     */

    public void saveOrUpdate(T persistentInstance) {
        // The persist runs in its own transaction; the manager stays open for the next call.
        try {
            entityManager.getTransaction().begin();
            entityManager.persist(persistentInstance);
            entityManager.getTransaction().commit();
        } catch (RuntimeException e) {
            // Without a rollback the transaction would stay active and the next begin would fail.
            if (entityManager.getTransaction().isActive())
                entityManager.getTransaction().rollback();
            throw e;
        }
    }

    /* Ejecuta un procedimiento almacenado parametrizado que devuelve un Reader con un
     *  conjunto de datos (JDBC driver).
     */
    public List ExecuteReader(Query callProcPkg) {
        List reader = null;
        try {
            // On failure the error is logged and null is returned.
            reader = callProcPkg.getResultList();
        } catch (Exception ex) {
            HandlerErrorDB(ex);
        }
        return reader;
    }

    /* Ejecuta una sentencia SQL que devuelve un Reader con un conjunto de datos (JDBC driver).
     */
    public ResultSet ExecuteReader(PreparedStatement preparedSql) {

        ResultSet reader = null;
        try {
            // On SQLException the error is logged and null is returned.
            reader = preparedSql.executeQuery();
        } catch (SQLException ex) {
            HandlerErrorDB(ex);
        }
        return reader;
    }

    /*Ejecuta un procedimiento almacenado parametrizado  que devuelve un entero con el número de filas afectadas
     */
    public int ExecuteNonQuery(CallableStatement callProcPkg) {

        int result = 0;
        try {
            // Returns 0 on SQLException, the same value as when no rows are affected.
            result = callProcPkg.executeUpdate();
        } catch (SQLException ex) {
            HandlerErrorDB(ex);
        }

        return result;
    }

    /*Ejecuta una sentencia SQL parametrizada  que devuelve un entero con el número de filas afectadas
     */
    public int ExecuteNonQuery(PreparedStatement preparedSql) {

        int result = 0;
        try {
            // As above, 0 can mean either no rows affected or a logged failure.
            result = preparedSql.executeUpdate();
        } catch (SQLException ex) {
            HandlerErrorDB(ex);
        }
        return result;
    }

    private void HandlerErrorDB(Exception ex) {
        StringBuilder message = new StringBuilder();
        message.append(String.format("GetType: %s", ex.getClass()));
        message.append(String.format("Source: %s", ex.getLocalizedMessage()));
        message.append(String.format("Message: %s", ex.getMessage()));
        FactorySvc.Log(getClass()).Error("ERROR_COMMAND_SQL" + message.toString());
    }
}
