/*
 * Read-only city lookup result: data holds a city id and name, and is null when the response has
 * no data field.
 */
package cn.galvedex.caicube.bean;

/**
 * 按经纬度定位到的城市 (vip/v1/user/region/getregion)。
 */
public class GetRegionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
