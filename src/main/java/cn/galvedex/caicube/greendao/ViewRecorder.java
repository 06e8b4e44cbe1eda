/*
 * Plain entity for one VIEW_RECORDER row: a nullable Long key plus an int newRecid.
 */
package cn.galvedex.caicube.greendao;

/**
 * 查看记录实体
 */

public class ViewRecorder {
    /**
     * Null until inserted; ViewRecorderDao.updateKeyAfterInsert then fills in the SQLite row id.
     */
    private Long id; //主键
    private int newRecid;

    public ViewRecorder(Long id, int newRecid) {
        this.id = id;
        this.newRecid = newRecid;
    }

    public ViewRecorder() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNewRecid() {
        return newRecid;
    }

    public void setNewRecid(int newRecid) {
        this.newRecid = newRecid;
    }
}
