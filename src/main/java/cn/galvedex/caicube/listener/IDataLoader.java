package cn.galvedex.caicube.listener;

/**
 * Contract for a component that can load the next batch of data.
 */
public interface IDataLoader {
    void loadMoreDates();
}
