/*
 * One page of question-and-answer results: page number, total pages, page size, total rows and the
 * entries, printed as JSON by toString.
 */
package cn.galvedex.caicube.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class QuestionAnswerObject implements Serializable {
    public int pageNumber;
    public int totalPage;
    public int pageSize;
    public int totalRow;
    public List<QuestionAnswerModel> datas;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
