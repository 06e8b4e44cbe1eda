/*
 * A single callback through which a caller asks for data to be loaded.
 */
package cn.galvedex.caicube.mvp.fragment.indexchild;

public interface IDataLoader {

    void loadDates();
}
