/*
 * Serializable bean with one private page number field and no accessors.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;

public class PraiseBean implements Serializable{

    private int pno;

}
