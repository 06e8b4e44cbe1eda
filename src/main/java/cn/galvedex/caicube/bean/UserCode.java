/*
 * Holds the user's invite code parsed from the user info response, with a getter only.
 */
package cn.galvedex.caicube.bean;

/**
 * 用户的邀请码 (/mobile/appuser/userinfo)。
 */
public class UserCode {
    private String myInviteCode;

    public String getMyInviteCode() {
        return myInviteCode;
    }
}
