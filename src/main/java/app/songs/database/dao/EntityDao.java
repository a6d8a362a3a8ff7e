/*
 * Base contract for DAOs: each entity type supports insert and delete.
 */
package app.songs.database.dao;

public abstract class EntityDao<T> {
    public abstract void insert(T entity);
    public abstract void delete(T entity);

}
