/*
 * Read-only category entry of an id and a name; a missing id reads as 0.
 */
package cn.galvedex.caicube.bean;

/**
 * 公司类型 (news/company/alltype), recid 对应公司的 qtype。
 */
public class CompanyType {
    private int recid;
    private String chname;

    public int getRecid() {
        return recid;
    }

    public String getChname() {
        return chname;
    }
}
