/*
 * Starts an in-memory MongoDB server and points NOSQL1.url at its port. It expects the first
 * ServicioDatosNoSql call to log "Conexion OK" after the ping, and a second call for the same name
 * to return the identical object.
 */
package com.brarovio.core.datos;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarovio.core.FactorySvc;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class NoSqlServiceTest {

    @Test
    public void conectaUnaVezPorNombre() {
        MongoServer servidor = new MongoServer(new MemoryBackend());
        try {
            // The key is the name plus ".url", matching how NoSqlService builds its lookup.
            FactorySvc.Prop().setProperty("NOSQL1.url", "mongodb://localhost:" + servidor.bind().getPort());
            FactorySvc.Log(getClass());
            StringWriter log = new StringWriter();
            Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));

            NoSqlService noSql = FactorySvc.ServicioDatosNoSql("NOSQL1");
            assertTrue(log.toString().contains("Conexion OK"));
            assertSame(noSql, FactorySvc.ServicioDatosNoSql("NOSQL1"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            servidor.shutdown();
        }
    }
}
