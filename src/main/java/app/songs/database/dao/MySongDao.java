package app.songs.database.dao;

/**
 * DAO for MySong with the shared insert and delete only.
 */
public abstract class MySongDao extends EntityDao<MySong> {

}
