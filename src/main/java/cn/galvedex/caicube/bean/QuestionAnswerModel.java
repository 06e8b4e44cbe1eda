/*
 * Serializable question-and-answer entry with public fields and a reference to its page object.
 * toString returns the entry as Gson JSON.
 */
package cn.galvedex.caicube.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/*问答*/
public class QuestionAnswerModel implements Serializable {

    public int id;
    public String title;
    public String discussNum;
    public String createTime;
    public String content;
    public String replyContent;
    public String forceImg;

    /*app自己保存的信息*/
    public QuestionAnswerObject page;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
