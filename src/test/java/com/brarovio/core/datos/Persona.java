package com.brarovio.core.datos;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Entidad de prueba de la unidad de persistencia ORM1.
 */
@Entity
public class Persona {
    @Id
    private int id;
    private String nombre;

    public Persona() {
    }

    public Persona(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }
}
