/*
 * Plain data holder for an app update description, with its version code and name, a summary, a
 * download address and a multichannel name. Each field has a getter and setter that store or
 * return it directly, with no checks, so null strings and a zero version code pass through
 * unchanged.
 */
package cn.galvedex.caicube.bean;

public class ApkUpdateInfo {


    /**
     * Has no inline note, unlike the fields below; it is null until set and returned exactly as
     * stored.
     */
    private String apk_update_multichannel_name;

    /**
     * Held as an int, so a fresh instance reads 0 here until a value is set.
     */
    private int apk_update_version_code;    //更新版本号码
    private String apk_update_version_name; //更新版本名称
    private String apk_update_summary;      //更新版本简介
    private String apk_update_address;      //新版本apk下载地址


    public String getApk_update_multichannel_name() {
        return apk_update_multichannel_name;
    }

    public void setApk_update_multichannel_name(String apk_update_multichannel_name) {
        this.apk_update_multichannel_name = apk_update_multichannel_name;
    }

    public int getApk_update_version_code() {
        return apk_update_version_code;
    }

    public void setApk_update_version_code(int apk_update_version_code) {
        this.apk_update_version_code = apk_update_version_code;
    }

    public String getApk_update_version_name() {
        return apk_update_version_name;
    }

    public void setApk_update_version_name(String apk_update_version_name) {
        this.apk_update_version_name = apk_update_version_name;
    }

    public String getApk_update_summary() {
        return apk_update_summary;
    }

    public void setApk_update_summary(String apk_update_summary) {
        this.apk_update_summary = apk_update_summary;
    }

    public String getApk_update_address() {
        return apk_update_address;
    }

    public void setApk_update_address(String apk_update_address) {
        this.apk_update_address = apk_update_address;
    }
}
