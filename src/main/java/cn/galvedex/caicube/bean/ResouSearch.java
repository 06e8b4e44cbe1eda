/*
 * Holds one search keyword and its integer score, each through a plain getter and setter.
 */
package cn.galvedex.caicube.bean;

public class ResouSearch {


    private String ketword;
    private int score;

    public String getKetword() {
        return ketword;
    }

    public void setKetword(String ketword) {
        this.ketword = ketword;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
