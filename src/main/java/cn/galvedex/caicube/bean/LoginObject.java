package cn.galvedex.caicube.bean;

import java.io.Serializable;

/**
 * 登录用户信息, 由登录、绑定、获取/修改用户信息接口返回, 并由 UserManager 缓存。
 * recid 为 0 表示第三方账号还没有绑定手机号。
 */
public class LoginObject implements Serializable {
    private int recid;
    private String nickname;
    private String avatarurl;
    private String mobile;
    private int ulevel;//用户等级
    private String checkin;//最后签到日期 yyyy-MM-dd
    private String invcode;//自己的邀请码
    /**
     * 邀请人 id; 服务端可能发数字, Gson 转成 String 后会是 "0.0" 这样的形式。
     */
    private String invmemid;
    /**
     * 登录令牌, 保存到 "identity" 后作为 Access-Token 请求头发送。
     */
    private String identity;

    public int getRecid() {
        return recid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getMobile() {
        return mobile;
    }

    public int getUlevel() {
        return ulevel;
    }

    public String getCheckin() {
        return checkin;
    }

    public String getInvcode() {
        return invcode;
    }

    public String getInvmemid() {
        return invmemid;
    }

    public String getIdentity() {
        return identity;
    }
}
