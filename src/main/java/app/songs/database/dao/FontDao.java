/*
 * Font DAO contract: only the insert and delete inherited from EntityDao.
 */
package app.songs.database.dao;

public abstract class FontDao extends EntityDao<Font> {

}
