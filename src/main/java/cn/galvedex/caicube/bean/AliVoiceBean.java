package cn.galvedex.caicube.bean;

import java.io.Serializable;

/**
 * 阿里云语音合成的访问令牌, id 即 token 字符串。
 */
public class AliVoiceBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
