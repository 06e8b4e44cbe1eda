/*
 * Serializable page of companies for one channel, holding a name, page number, page size, query
 * type and the flat CompanyItem list. getItems regroups that flat list into rows of
 * CompanyItemsBean, each with up to its column count of items.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyBean implements Serializable, ICommonNews {
    public String chname;//名称
    private int pno;
    private int psize;
    public int qtype;

    public int getPno() {
        return pno;
    }

    public void setPno(int pno) {
        this.pno = pno;
    }

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public List<CompanyItem> items;

    /**
     * Non-static inner class, so each instance needs an enclosing CompanyBean to be created.
     */
    public class CompanyItem implements Serializable {
        private int recid;//id
        private String chname;//名称
        private String realname;
        private int qtype;//频道id
        private int seqno;//索引
        private String logourl;//图片

        public int getRecid() {
            return recid;
        }

        public void setRecid(int recid) {
            this.recid = recid;
        }

        public String getChname() {
            return chname;
        }

        public void setChname(String chname) {
            this.chname = chname;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getQtype() {
            return qtype;
        }

        public void setQtype(int qtype) {
            this.qtype = qtype;
        }

        public int getSeqno() {
            return seqno;
        }

        public void setSeqno(int seqno) {
            this.seqno = seqno;
        }

        public String getLogourl() {
            return logourl;
        }

        public void setLogourl(String logourl) {
            this.logourl = logourl;
        }
    }

    public class CompanyItemsBean{
        /**
         * Row capacity that getItems reads; every new CompanyItemsBean starts at 3.
         */
        public int column = 3;
        public List<CompanyItem> companyBeans;

        public CompanyItemsBean() {
            companyBeans = new ArrayList<>();
        }
    }


    @Override
    public List<CompanyItemsBean> getItems() {
        List<CompanyItemsBean> itemsBeans = new ArrayList<>();
        // A null items list yields an empty result rather than an exception.
        if (items != null) {
            CompanyItemsBean companyItemsBean = null;
            int index = 0;
            // index counts the items in the current row. For example, 7 items give rows of 3, 3
            // and 1: items 0 to 2 fill row one, then item 3 meets index 3, opens row two and
            // resets the count.
            for (int i = 0; i < items.size(); i ++) {
                CompanyItem companyItem = items.get(i);
                if (index == 0) {
                    companyItemsBean = new CompanyItemsBean();
                    itemsBeans.add(companyItemsBean);
                    companyItemsBean.companyBeans.add(companyItem);
                } else if (index < companyItemsBean.column){
                    companyItemsBean.companyBeans.add(companyItem);
                } else {
                    companyItemsBean = new CompanyItemsBean();
                    itemsBeans.add(companyItemsBean);
                    companyItemsBean.companyBeans.add(companyItem);
                    // Reset to 0, then incremented below, so the new row counts its first item as
                    // 1.
                    index = 0;
                }
                index ++;
            }
        }
        return itemsBeans;
    }

    public void setItems(List<CompanyItem> items) {
        this.items = items;
    }
}
