/*
 * Serializable wrapper holding one AliVoiceBean, read and replaced through a single getter and
 * setter pair.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;

public class AliToken implements Serializable {
    private AliVoiceBean token;

    public AliVoiceBean getAliVoiceBean() {
        return token;
    }

    public void setAliVoiceBean(AliVoiceBean token) {
        this.token = token;
    }
}
