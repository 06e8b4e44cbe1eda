/*
 * Pairs one ArtMsg.Discuss comment with the ArtMsg.DiscussUserInfo of the user it answers, each
 * with a plain getter and setter.
 */
package cn.galvedex.caicube.bean;

public class DiscussBean {

    private ArtMsg.Discuss discuss;//评论
    private ArtMsg.DiscussUserInfo pUserOnfo;//被评论

    public ArtMsg.Discuss getDiscuss() {
        return discuss;
    }

    public void setDiscuss(ArtMsg.Discuss discuss) {
        this.discuss = discuss;
    }

    public ArtMsg.DiscussUserInfo getpUserOnfo() {
        return pUserOnfo;
    }

    public void setpUserOnfo(ArtMsg.DiscussUserInfo pUserOnfo) {
        this.pUserOnfo = pUserOnfo;
    }
}
