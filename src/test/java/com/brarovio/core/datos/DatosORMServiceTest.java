/*
 * Tests the ORM1 ORM service. It checks that two saved Persona entities come back in id order, and
 * that an unknown unit does not fall back to ORM1's connection. It also checks that a failing
 * native query returns null and logs the database error. Queries are built on this class's own
 * EntityManager and then run through ExecuteReader.
 */
package com.brarovio.core.datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovio.core.FactorySvc;

import java.io.StringWriter;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatosORMServiceTest {

    /**
     * Runs once before any test instance exists, so the ORM1 connection properties are in the
     * shared Prop before the first service or EntityManager is created.
     */
    @BeforeClass
    public static void conexion() {
        Properties prop = FactorySvc.Prop();
        prop.setProperty("ORM1.driverClassName", "org.mariadb.jdbc.Driver");
        prop.setProperty("ORM1.url", "jdbc:mariadb://localhost/backend");
        prop.setProperty("ORM1.user", "backend");
        prop.setProperty("ORM1.password", "backend");
    }

    private final EntityManager entityManager = Persistence.createEntityManagerFactory("ORM1").createEntityManager();

    @Test
    public void guardaDosYLosLee() {
        // The size check below expects exactly two rows, so on a rerun these fixed ids 1 and 2
        // must update rather than duplicate.
        FactorySvc.ServicioDatosORM("ORM1").saveOrUpdate(new Persona(1, "Ana"));
        FactorySvc.ServicioDatosORM("ORM1").saveOrUpdate(new Persona(2, "Luis"));

        List<Persona> personas = FactorySvc.ServicioDatosORM("ORM1")
                .ExecuteReader(entityManager.createQuery("SELECT p FROM Persona p ORDER BY p.id"));
        assertEquals(2, personas.size());
        assertEquals("Ana", personas.get(0).getNombre());
        assertEquals("Luis", personas.get(1).getNombre());
    }

    @Test
    public void unidadInexistenteNoUsaOtraConexion() {
        // ORM1 is obtained first, so a NO_EXISTE service wrongly reusing it would save
        // successfully instead of throwing NullPointerException.
        FactorySvc.ServicioDatosORM("ORM1");
        try {
            FactorySvc.ServicioDatosORM("NO_EXISTE").saveOrUpdate(new Persona(3, "Eva"));
            fail("NO_EXISTE no debe usar la conexion de ORM1");
        } catch (NullPointerException esperado) {
        }
    }

    @Test
    public void consultaFallidaDaNullYSeRegistra() {
        FactorySvc.Log(getClass());
        StringWriter log = new StringWriter();
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));

        // Querying a missing table gives null, and the logged message carries the database's
        // "doesn't exist" text.
        assertNull(FactorySvc.ServicioDatosORM("ORM1").ExecuteReader(entityManager.createNativeQuery("SELECT * FROM no_existe")));
        assertTrue(log.toString().contains("doesn't exist"));
    }
}
