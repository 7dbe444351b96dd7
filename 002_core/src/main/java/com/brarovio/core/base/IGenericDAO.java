package com.brarovio.core.base;

import java.io.Serializable;
import java.util.List;

/**
 *
 * clase utilizada para el encapsulamiento de visualizacion del motor de persistencia elegido
 * @param <T> the type parameter
 * @param <ID> the type parameter
 */
public interface IGenericDAO<T, ID extends Serializable> {

    //Persist the newInstance object into database
    T create();

    //	When an object is in a transient state, an new persistent instance is created and saved
    void saveOrUpdate(T newInstance, String db);

    //retrieve an object that was previously persisted to the database using
    //the indicated id as primary key
    T get(ID id);

    //Remove an object from persistent storage in the database
    void delete(ID id);

    /**
     * Returns every persisted T; get and delete take the Serializable ID as primary key.
     */
    List<T> findAll();


}
