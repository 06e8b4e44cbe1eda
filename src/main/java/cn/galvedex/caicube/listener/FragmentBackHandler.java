package cn.galvedex.caicube.listener;

/**
 * Contract for a handler that answers whether it consumed a back press.
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
