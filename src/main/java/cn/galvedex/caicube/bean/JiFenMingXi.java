/*
 * Read-only page of points records. A missing allscore reads as 0 and a missing items list as
 * null, so check items before iterating.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 积分明细 (member/score/list): 总积分和一页积分记录。
 */
public class JiFenMingXi {
    private int allscore;
    private List<DatasBean> items;

    public int getAllscore() {
        return allscore;
    }

    public List<DatasBean> getItems() {
        return items;
    }

    public static class DatasBean {
        private String reason;
        private String ctime;
        /**
         * Points for this single record.
         */
        private int score;

        public String getReason() {
            return reason;
        }

        public String getCtime() {
            return ctime;
        }

        public int getScore() {
            return score;
        }
    }
}
