/*
 * Contract for models that expose their content as a list of items.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

public interface ICommonNews<T> {
    List<T> getItems();
}
