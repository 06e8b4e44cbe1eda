/*
 * Holds one boxed Boolean flag that starts false and changes only through its setter.
 */
package cn.galvedex.caicube.event;

/**
 * Description:h5页面是否登录成功
 */
public class IsJSLoginSuccessEvent {
    Boolean isloginsuccess=false;

    public Boolean getIsloginsuccess() {
        return isloginsuccess;
    }

    public void setIsloginsuccess(Boolean isloginsuccess) {
        this.isloginsuccess = isloginsuccess;
    }
}
