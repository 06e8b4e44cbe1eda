package cn.galvedex.caicube.bean;

import com.google.gson.Gson;

public class FavModel {

    private int userId;
    private int id;
    /**
     * 操作类型 1朋友圈 2评论
     */
    private int type;
    /**
     * 操作对象 对应朋友圈id 对应评论id
     */
    private int targetId;
    /**
     * 类型 用于区分评论归属 type=1时 对应朋友圈id， type=2时 对应评论id
     */
    private String targetName;

    @Override
    public String toString() {
        // Gson writes every field by reflection and skips a null targetName by default.
        return new Gson().toJson(this);
    }
}
