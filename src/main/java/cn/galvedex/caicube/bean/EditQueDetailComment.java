/*
 * Serializable value for one comment on a question detail screen. It holds the avatar, nickname,
 * time text, like count, content and whether the current user has liked it. The constructor fills
 * all six fields at once, and the setters change any of them afterwards without validation.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;

public class EditQueDetailComment implements Serializable {

    private String img_avatar;        //评论者头像
    private String comment_username;  //评论者昵称
    private String time;              //评论时间
    private int zan_count;            //点赞数量
    private String comment_content;   //评论内容
    private boolean is_self_zan;      //是否已自己点赞（true已点赞，false未点赞）

    /**
     * No no-argument constructor is declared, so every instance needs all six values; nulls and
     * negative counts are stored as given.
     */
    public EditQueDetailComment(String img_avatar, String comment_username, String time, int zan_count, String comment_content, boolean is_self_zan) {
        this.img_avatar = img_avatar;
        this.comment_username = comment_username;
        this.time = time;
        this.zan_count = zan_count;
        this.comment_content = comment_content;
        this.is_self_zan = is_self_zan;
    }

    public String getImg_avatar() {
        return img_avatar;
    }

    public void setImg_avatar(String img_avatar) {
        this.img_avatar = img_avatar;
    }

    public String getComment_username() {
        return comment_username;
    }

    public void setComment_username(String comment_username) {
        this.comment_username = comment_username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        // Independent of is_self_zan; changing the count leaves the liked flag as it was, and the
        // reverse.
        this.zan_count = zan_count;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public boolean is_self_zan() {
        return is_self_zan;
    }

    public void setIs_self_zan(boolean is_self_zan) {
        this.is_self_zan = is_self_zan;
    }
}
