/*
 * Serializable investment entry with public fields for channel, id, time, type, source, link,
 * summary, title, pictures and a category value. toString gives its Gson JSON form.
 */
package cn.galvedex.caicube.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class InvestModel implements Serializable {

    public String channel;
    public String id;
	public String pubTime;
	
	/*type可能为空，说明是随机拼凑的*/
    public String type;   
    public String source;
    public String url;
    /*3种情况：1、投资库-网贷融资;2、投资-中间业务  3、投资-公告-新增上市*/
    public String summary;
    public String title;
	
	/*服务端本身的数据*/
    public List<String> pics;
	
	/*可为空；说明是公告(新闻、限购、摇号) 还是票据产品(楼盘、楼市分析、中间业务),值的范围是1-3*/
    public int typesOf;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
    
}
