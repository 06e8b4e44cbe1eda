/*
 * Contract that supplies, for one item, its holder, its layout id and its item type.
 */
package cn.galvedex.caicube.bean;

import cn.galvedex.caicube.holder.IBaseCommonHolder;

public interface ICommonMultiTypeDelegate<T> {
    public IBaseCommonHolder getItemHolder(T t);
    public int getItemLayout(T t);
    public int getItemType(T t);

}
